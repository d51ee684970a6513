/*
 * One team's fixture statistics mapped from database data; Shots, Passes, Attacks, Cards and Goals
 * are typed nested objects, while other counts stay Any? and keep whatever value type arrives.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Null defaults on every parameter give Kotlin a no-argument constructor for the database mapper;
 * unknown keys are ignored.
 */
@IgnoreExtraProperties
data class FixtureStats(
    var team_id: Any? = null,
    var shots: Shots? = null,
    var passes: Passes? = null,
    var attacks: Attacks? = null,
    var fouls: Any? = null,
    var corners: Any? = null,
    var offsides: Any? = null,
    var possessiontime: Any? = null,
    var cards: Cards? = null,
    var goal_kick: Any? = null,
    var free_kick: Any? = null,
    var substitutions: Any? = null,
    var throw_in: Any? = null,
    var ball_safe: Any? = null,
    var injuries: Any? = null,
    var goals: Goals? = null
)
