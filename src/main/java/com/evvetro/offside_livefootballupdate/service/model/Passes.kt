/*
 * Mutable record of passing and crossing statistics, filled from database snapshots by matching
 * field names.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Every field is Any? with a null default, so any value type loads and absent keys stay null.
 */
@IgnoreExtraProperties
data class Passes(
    var passes: Any? = null,
    var accurate_passes: Any? = null,
    var passes_accuracy: Any? = null,
    var key_passes: Any? = null,
    var total_crosses: Any? = null,
    var crosses_accurate: Any? = null
)
