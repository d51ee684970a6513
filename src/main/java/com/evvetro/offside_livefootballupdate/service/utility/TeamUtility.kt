package com.evvetro.offside_livefootballupdate.service.utility

import android.content.Context
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.model.TeamStats
import com.evvetro.offside_livefootballupdate.service.model.KeyValue

class TeamUtility {

    /**
     * Null stats give an empty list. Each group opens with a keyed row of view type 0, followed by
     * unkeyed rows of type 8. Missing values show 0.
     */
    fun formatTeamStats(teamStats: TeamStats?): List<KeyValue> {
        val keyValueList = mutableListOf<KeyValue>()

        teamStats?.let {
            keyValueList.run {
                add(KeyValue(mKey = "Attack", mValue = "Total", mData = teamStats.attacks?.attacks ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Dangerous", mData = teamStats.attacks?.dangerous_attacks ?: 0, itemViewType = 8))
                add(KeyValue(mKey = "Shots", mValue = "On Target", mData = teamStats.shots?.on_goal ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Off Target", mData = teamStats.shots?.off_goal ?: 0, itemViewType = 8))
                add(KeyValue(mKey = null, mValue = "Blocked", mData = teamStats.shots?.blocked ?: 0, itemViewType = 8))
                add(KeyValue(mKey = "Win", mValue = "Total", mData = teamStats.win?.total ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Home", mData = teamStats.win?.home ?: 0, itemViewType = 8))
                add(KeyValue(mKey = null, mValue = "Away", mData = teamStats.win?.away ?: 0, itemViewType = 8))
                add(KeyValue(mKey = "Lost", mValue = "Total", mData = teamStats.lost?.total ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Home", mData = teamStats.lost?.home ?: 0, itemViewType = 8))
                add(KeyValue(mKey = null, mValue = "Away", mData = teamStats.lost?.away ?: 0, itemViewType = 8))
                add(KeyValue(mKey = "Draw", mValue = "Total", mData = teamStats.draw?.total ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Home", mData = teamStats.draw?.home ?: 0, itemViewType = 8))
                add(KeyValue(mKey = null, mValue = "Away", mData = teamStats.draw?.away ?: 0, itemViewType = 8))
                add(KeyValue(mKey = "Goals Scored", mValue = "Total", mData = teamStats.goals_for?.total ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Home", mData = teamStats.goals_for?.home ?: 0, itemViewType = 8))
                add(KeyValue(mKey = null, mValue = "Away", mData = teamStats.goals_for?.away ?: 0, itemViewType = 8))
                add(KeyValue(mKey = "Goals Against", mValue = "Total", mData = teamStats.goals_against?.total ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Home", mData = teamStats.goals_against?.home ?: 0, itemViewType = 8))
                add(KeyValue(mKey = null, mValue = "Away", mData = teamStats.goals_against?.away ?: 0, itemViewType = 8))
                add(KeyValue(mKey = "Clean Sheets", mValue = "Total", mData = teamStats.clean_sheet?.total ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Home", mData = teamStats.clean_sheet?.home ?: 0, itemViewType = 8))
                add(KeyValue(mKey = null, mValue = "Away", mData = teamStats.clean_sheet?.away ?: 0, itemViewType = 8))
                add(KeyValue(mKey = "Failed to Score", mValue = "Total", mData = teamStats.failed_to_score?.total ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Home", mData = teamStats.failed_to_score?.home ?: 0, itemViewType = 8))
                add(KeyValue(mKey = null, mValue = "Away", mData = teamStats.failed_to_score?.away ?: 0, itemViewType = 8))
                add(KeyValue(mKey = "Cards", mValue = "Yellows", mData = teamStats.cards?.yellowcards ?: 0, itemViewType = 0))
                add(KeyValue(mKey = null, mValue = "Reds", mData = teamStats.cards?.redcards ?: 0, itemViewType = 8))
            }
        }

        return keyValueList
    }

    /**
     * A null context or null allTeams gives an empty list. The result follows the saved set's
     * iteration order, not allTeams order.
     */
    fun getFavTeamList(context: Context?, allTeams: List<Team>?): List<Team> {
        // Favourite team ids must be written to this same file and key, otherwise none are found.
        val sharedPrefs = context?.getSharedPreferences(context.packageName + "", Context.MODE_PRIVATE)
        // sharedPrefs is only non-null when context is non-null
        val savedTeamIdList = sharedPrefs?.getStringSet(
            context?.packageName + ".fav_team_ids",
            mutableSetOf()
        )

        val favTeams = mutableListOf<Team>()

        allTeams?.let {
            savedTeamIdList?.forEach {
                // Only the first team with a matching id is added for each saved id. Saved ids
                // with no team are dropped.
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
     * A present short code is returned as is. Otherwise the name's first three characters are
     * used, for example "Rovers" gives "Rov". Shorter names are returned whole, and null results
     * only when both are null.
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
