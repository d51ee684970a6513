/*
 * Holds one player's row in a season statistics ranking, mapped from Firebase Realtime Database.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Fields are untyped Any? and default to null, so any stored value type fits.
 */
@IgnoreExtraProperties
data class SeasonStatsPlayer(
    var total: Any? = null,
    var player_id: Any? = null,
    var image_path: Any? = null,
    var display_name: Any? = null,
    var team_id: Any? = null,
    var team_logo_path: Any? = null,
    var team_name: Any? = null,
    var position: Any? = null
)
