/*
 * Holds one team's statistics for a season and stage, mapped from Firebase Realtime Database data.
 * Every property defaults to null, so Kotlin generates the no-argument constructor the mapper
 * needs, and any missing key simply stays null. Fields typed Any? keep whatever JSON type arrives.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * When data is read into this class, keys with no matching property are ignored rather than
 * reported.
 */
@IgnoreExtraProperties
data class TeamStats(
    var team_id: Any? = null,
    var season_id: Any? = null,
    var stage_id: Any? = null,
    var win: TeamRecord? = null,
    var draw: TeamRecord? = null,
    var lost: TeamRecord? = null,
    var goals_for: TeamRecord? = null,
    var goals_against: TeamRecord? = null,
    var clean_sheet: TeamRecord? = null,
    var failed_to_score: TeamRecord? = null,
    var avg_goals_per_game_scored: TeamRecord? = null,
    var avg_goals_per_game_conceded: TeamRecord? = null,
    var avg_first_goal_scored: TeamRecord? = null,
    var avg_first_goal_conceded: TeamRecord? = null,
    var attacks: Attacks? = null,
    var avg_ball_possession_percentage: Any? = null,
    var fouls: Fouls? = null,
    var offsides: Any? = null,
    var cards: Cards? = null,
    var shots: Shots? = null,
    var avg_shots_off_target_per_game: Any? = null,
    var avg_shots_on_target_per_game: Any? = null,
    var avg_corners: Any? = null,
    var total_corners: Any? = null,
    var avg_player_rating: Any? = null,
    var avg_player_rating_per_match: Any? = null,
    var wdl: Any? = null,
    var gfga: Any? = null,
    var cs: Any? = null
)
