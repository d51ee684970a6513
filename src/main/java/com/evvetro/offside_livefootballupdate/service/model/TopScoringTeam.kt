/*
 * Holds one team's details together with its goals, cs, corners and total figures, filled in by
 * Firebase Realtime Database mapping.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Every property defaults to null, which gives the no-argument constructor that Firebase mapping
 * needs, and any stored keys without a matching property are ignored.
 */
@IgnoreExtraProperties
data class TopScoringTeam (
    var id: Any? = null,
    var name: Any? = null,
    var short_code: Any? = null,
    var twitter: Any? = null,
    var country_id: Any? = null,
    var national_team: Any? = null,
    var founded: Any? = null,
    var logo_path: Any? = null,
    var venue_id: Any? = null,
    var current_season_id: Any? = null,

    var goals: Any? = null,
    var cs: Any? = null,
    var corners: Any? = null,
    var total: Any? = null
)
