/*
 * Holds one football fixture as mapped from Firebase Realtime Database data, along with display
 * state such as visibility flags, a status colour and a live icon that screens can fill in. Every
 * constructor parameter has a default, so Kotlin generates the no-argument constructor that
 * Firebase's object mapping needs. Fields typed Any? accept whatever value type the stored data
 * holds.
 */
package com.evvetro.offside_livefootballupdate.service.model

import android.view.View
import com.google.firebase.database.IgnoreExtraProperties

/**
 * Keys in the database data that match no property here are ignored during mapping;
 * leagueLogoVisibility starts as View.VISIBLE.
 */
@IgnoreExtraProperties
data class Fixture(
    var id : Any? = null,
    var winner_team_id: Any? = null,
    var weather_report: WeatherReport? = null,
    var attendance: Any? = null,
    var pitch: Any? = null,
    var neutral_venue: Any? = null,
    var localteam_formation: Any? = null,
    var visitorteam_formation: Any? = null,
    var scores: Scores? = null,
    var time: Time? = null,
    var localteam_position: Any? = null,
    var visitorteam_position: Any? = null,
    var leg: Any? = null,
    var localteam_colors: Colors? = null,
    var visitorteam_colors: Colors? = null,
    var localTeam: Team? = null,
    var visitorTeam: Team? = null,
    var season: Season? = null,
    var league: League? = null,
    var stage: Stage? = null,
    var round: Round? = null,
    var group: Group? = null,
    var aggregate: Aggregate? = null,
    var referee: Referee? = null,
    var firstAssistant: Referee? = null,
    var secondAssistant: Referee? = null,
    var fourthOfficial: Referee? = null,
    var venue: Venue? = null,
    var localCoach: Coach? = null,
    var visitorCoach: Coach? = null,
    var label: Any? = null,
    var status: Any? = null,
    var leagueLogoVisibility : Int =View.VISIBLE,
    var matchDetailsList: List<KeyValue>? = null,

    var roundName: Any? = null,
    var leagueVisibility: Int? = null,
    var statusVisibility: Int? = null,
    var dateVisibility: Int? = null,
    var statusColor: Int? = null,
    var liveStatusIcon:  Int? = null,
    var venueType: Any? = null

)
