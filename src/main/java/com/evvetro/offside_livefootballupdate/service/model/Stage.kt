/*
 * Describes one competition stage: its id, name, type, sort order and dates.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Extra keys in stored records are ignored.
 */
@IgnoreExtraProperties
data class Stage(
    var id: Any? = null,
    var name: Any? = null,
    var type: Any? = null,
    var start: Any? = null,
    var end: Any? = null,
    var date_range: Any? = null,
    var sort_order: Any? = null
)
