package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

/**
 * Unknown Firebase keys are skipped. The venue, country, coach and season types are Serializable
 * too, so a Team serializes with them.
 */
@IgnoreExtraProperties
data class Team(
var id: Any? = null,
var name: Any? = null,
var short_code: Any? = null,
var twitter: Any? = null,
var country_id: Any? = null,
var national_team: Any? = null,
var founded: Any? = null,
var logo_path: Any? = null,
var venue: Venue? = null,
var current_season_id: Any? = null,
var country: Country? = null,
var coach: Coach? = null,
var activeSeasons:List<Season>? = null,
var shortCodeOpacity: Int? = null


) :Serializable
