/*
 * Describes a standings table for one season, round and stage, with its nested league and a
 * mutable list of teams.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Fields typed Any take whatever value the database holds.
 */
@IgnoreExtraProperties
data class Standing(
    var id: Any? = null,
    var name: Any? = null,
    var league: League? = null,
    var season_id: Any? = null,
    var round_id: Any? = null,
    var round_name: Any? = null,
    var stage_id: Any? = null,
    var stage_name: Any? = null,
    var resource: Any? = null,
    var teams: MutableList<StandingTeam>? = null
)
