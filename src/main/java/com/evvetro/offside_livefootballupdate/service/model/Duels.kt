/*
 * Duel totals and wins, mapped from Firebase with unknown keys ignored.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Duels(
    var total: Any? = null,
    var won: Any? = null,
)
