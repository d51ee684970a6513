/*
 * Prepares team data for display: it flattens a team's statistics into labelled key-value rows,
 * picks the user's favourite teams from a full list using ids saved in shared preferences, and
 * derives a short code for a team. The class has no fields, so each method works only from its
 * arguments and the calls can be made in any order.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import android.content.Context
import android.view.View
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.model.TeamStats
import com.evvetro.offside_livefootballupdate.service.model.KeyValue

class TeamUtility {

    /**
     * Null stats give an empty list. Each group opens with a labelled row whose label is VISIBLE,
     * followed by unlabelled rows whose label is GONE. Missing values show 0.
     */
    fun formatTeamStats(teamStats: TeamStats?): List<KeyValue> {
        // When stats are present there are always 28 rows in ten groups; each unlabelled row falls
        // under the nearest labelled row above it, so moving a row moves it into another group.
        val keyValueList = mutableListOf<KeyValue>()

        teamStats?.let {
            keyValueList.run {
                // Attack has two rows, Shots three and Cards two; every other group is a Total,
                // Home, Away triple.
                add(KeyValue(label = "Attack", key = "Total", value = teamStats.attacks?.attacks ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Dangerous", value = teamStats.attacks?.dangerous_attacks ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = "Shots", key = "On Target", value = teamStats.shots?.on_goal ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Off Target", value = teamStats.shots?.off_goal ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = null, key = "Blocked", value = teamStats.shots?.blocked ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = "Win", key = "Total", value = teamStats.win?.total ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Home", value = teamStats.win?.home ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = null, key = "Away", value = teamStats.win?.away ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = "Lost", key = "Total", value = teamStats.lost?.total ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Home", value = teamStats.lost?.home ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = null, key = "Away", value = teamStats.lost?.away ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = "Draw", key = "Total", value = teamStats.draw?.total ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Home", value = teamStats.draw?.home ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = null, key = "Away", value = teamStats.draw?.away ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = "Goals Scored", key = "Total", value = teamStats.goals_for?.total ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Home", value = teamStats.goals_for?.home ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = null, key = "Away", value = teamStats.goals_for?.away ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = "Goals Against", key = "Total", value = teamStats.goals_against?.total ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Home", value = teamStats.goals_against?.home ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = null, key = "Away", value = teamStats.goals_against?.away ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = "Clean Sheets", key = "Total", value = teamStats.clean_sheet?.total ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Home", value = teamStats.clean_sheet?.home ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = null, key = "Away", value = teamStats.clean_sheet?.away ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = "Failed to Score", key = "Total", value = teamStats.failed_to_score?.total ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Home", value = teamStats.failed_to_score?.home ?: 0, labelVisibility = View.GONE))
                add(KeyValue(label = null, key = "Away", value = teamStats.failed_to_score?.away ?: 0, labelVisibility = View.GONE))
                // Cards breaks the Total pattern and keys its rows by card colour instead.
                add(KeyValue(label = "Cards", key = "Yellows", value = teamStats.cards?.yellowcards ?: 0, labelVisibility = View.VISIBLE))
                add(KeyValue(label = null, key = "Reds", value = teamStats.cards?.redcards ?: 0, labelVisibility = View.GONE))
            }
        }

        return keyValueList
    }

    /**
     * Returns the teams whose id text matches an id saved under the package-name key; a null
     * context or null team list gives an empty list.
     */
    fun getFavTeamList(context: Context?, allTeams: List<Team>?): List<Team> {
        // The preferences file is named after the app's package and opened private to the app.
        val sharedPrefs = context?.getSharedPreferences(context.packageName + "", Context.MODE_PRIVATE)
        // sharedPrefs is only non-null when context is non-null
        val savedTeamIdList = sharedPrefs?.getStringSet(
            context?.packageName + ".fav_team_ids",
            mutableSetOf()
        )

        val favTeams = mutableListOf<Team>()

        allTeams?.let {
            // The result follows the iteration order of the saved set, not allTeams; each saved id
            // adds at most the first team with that id text, and ids with no team are skipped.
            savedTeamIdList?.forEach {
                for (i in allTeams.indices) {
                    if (allTeams[i]?.id?.toString() == it) {
                        favTeams.add(allTeams[i])
                        break
                    }
                }
            }
        }

        return favTeams
    }

    /**
     * An existing short code wins; otherwise the first three characters of the name are used, so
     * "Rovers" gives "Rov". A name under three characters is returned whole, and a null name with
     * a null code gives null.
     */
    fun formatTeamShortCode(name: Any?, shortCode: Any?): String? {
        return shortCode?.toString() ?: (if (name == null) null
        else if (name.toString().length >= 3) {
            name.toString().substring(0, 3)
        } else {
            name.toString()
        })
    }

}
