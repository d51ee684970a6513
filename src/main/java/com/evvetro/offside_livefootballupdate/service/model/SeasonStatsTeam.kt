/*
 * Holds one team's season statistics record, mapped from Firebase Realtime Database.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * All defaults are null, which gives the no-argument constructor Firebase needs to build this
 * class.
 */
@IgnoreExtraProperties
data class SeasonStatsTeam(
    var id: Any? = null,
    var current_season_id: Any? = null,
    var logo_path: Any? = null,
    var name: Any? = null,
    var short_code: Any? = null,
    var venue_id: Any? = null,
    var venue_image_path: Any? = null,
    var venue_name: Any? = null,
    var total: Any? = null
)
