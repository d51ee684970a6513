/*
 * Holds one league season's statistics as a mutable data class that Firebase Realtime Database can
 * populate from a snapshot. It combines scalar counts and averages, nested TopScorer and
 * TopScoringTeam leader records, and a list of KeyValue entries.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Firebase ignores snapshot keys that have no matching property here. Because every parameter
 * defaults to null, Kotlin generates a no-argument constructor, which Firebase needs to create the
 * object. Typing the scalars as Any? lets each value arrive as a Long, Double or String without a
 * conversion error.
 */
@IgnoreExtraProperties
data class SeasonStats(
        var id: Any? = null,
        var season_id: Any? = null,
        var league_id: Any? = null,
        var number_of_clubs: Any? = null,
        var number_of_matches: Any? = null,
        var number_of_matches_played: Any? = null,
        var number_of_goals: Any? = null,
        var matches_both_teams_scored: Any? = null,
        var number_of_yellowcards: Any? = null,
        var number_of_yellowredcards: Any? = null,
        var number_of_redcards: Any? = null,
        var avg_goals_per_match: Any? = null,
        var avg_yellowcards_per_match: Any? = null,
        var avg_yellowredcards_per_match: Any? = null,
        var avg_redcards_per_match: Any? = null,
        var goal_scored_every_minutes: Any? = null,
        var avg_corners_per_match: Any? = null,
        var avg_homegoals_per_match: Any? = null,
        var avg_awaygoals_per_match: Any? = null,
        var avg_player_rating: Any? = null,
        var topscorer : TopScorer? = null,
        var assisttopscorer : TopScorer? = null,
        var mostcleansheetsgoalkeeper : TopScorer? = null,
        var mostcleansheetsteam : TopScoringTeam? = null,
        var mostgoalsteam: TopScoringTeam? = null,
        var mostgoalspermatchteam: TopScoringTeam? = null,
        var mostconcededgoalsteam: TopScoringTeam? = null,
        var mostcornersteam: TopScoringTeam? = null,

        var statsList : List<KeyValue>? = null
)
