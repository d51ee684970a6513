/*
 * Holds shot counts by kind, each untyped and null until filled.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * The defaults give the no-argument constructor that Firebase needs for mapping.
 */
@IgnoreExtraProperties
data class Shots(
    var total: Any? = null,
    var on_goal: Any? = null,
    var hit_woodwork: Any? = null,
    var saves: Any? = null,
    var inside_box_saves: Any? = null,
    var off_goal: Any? = null,
    var inside_box: Any? = null,
    var outside_box: Any? = null,
    var blocked: Any? = null
)
