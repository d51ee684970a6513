/*
 * Groups a season's leader boards: player lists per category plus single top goalkeeper and team
 * entries.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Database keys with no matching field are skipped without warnings; an absent category stays
 * null.
 */
@IgnoreExtraProperties
data class SeasonTopStats(
    var assist_scorers: List<SeasonStatsPlayer>? = null,
    var goal_scorers: List<SeasonStatsPlayer>? = null,
    var red_scorers: List<SeasonStatsPlayer>? = null,
    var yellow_scorers: List<SeasonStatsPlayer>? = null,
    var most_clean_sheets_goal_keeper: SeasonStatsPlayer? = null,
    var most_clean_sheets_team: SeasonStatsTeam? = null,
    var most_goals_team: SeasonStatsTeam? = null
)
