/*
 * Pairs a league's id, name and logo path with its standing teams.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Keys in stored data with no matching field are skipped during mapping.
 */
@IgnoreExtraProperties
data class ShortStanding(
    var league_id: Any? = null,
    var league_name: Any? = null,
    var league_logo_path: Any? = null,
    var teams: List<StandingTeam>? = null
)
