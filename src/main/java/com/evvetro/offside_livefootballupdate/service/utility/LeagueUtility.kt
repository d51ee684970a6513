/*
 * Turns league, season and round data into display values: type headings, list positions,
 * favourite subsets, date ranges and sorted lists. The sorting helpers reorder the list passed in
 * and return that same list, taking their order from the comparators in this package. Round and
 * league id lookups match by toString text.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.Round
import com.evvetro.offside_livefootballupdate.service.model.Season
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class LeagueUtility {

    /**
     * Known type text maps to a heading, and an unknown or null type gives null.
     */
    fun getLeagueTypeName(type: Any?): String? {
        var typeName: String? = null

        type?.let {
            typeName = when (type.toString()) {
                "cup_international" -> "European Cups"
                "domestic" -> "Domestic Leagues"
                "domestic_cup" -> "Domestic Cups"
                else -> null
            }
        }

        return typeName
    }

    /**
     * Returns the index of the first round whose id text equals currentRoundId, or currentStageId
     * when no round id is given; ids 10, 11, 12 with round id 12 give 2.
     */
    fun getCurrentRoundPosition(currentRoundId: Any?, currentStageId: Any?, rounds: List<Round>?): Int {
        var position = 0

        rounds?.let {
            it.forEach {
                if (currentRoundId == null) {

                    if (currentStageId?.toString() == it?.id?.toString()) {
                        return position
                    }

                }
                if (currentRoundId?.toString() == it?.id?.toString()) {
                    return position
                }

                position++
            }
        }

        // Always 0, so no match or a null list points at the first round.
        return position - position
    }

    fun sortSeasonsByName(seasons: MutableList<Season>): MutableList<Season> {

        try {
            if (seasons.size > 1) {
                seasons.sortWith(SeasonNameComparator())
            }
            // Reversing the ascending sort leaves the names in descending order; zero or one
            // season passes through unchanged.
            seasons.reverse()
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return seasons
    }

    fun getFavLeagueList(
        allLeagues: List<League>?,
        favLeagueIds: MutableSet<String>?
    ): List<League> {
        val favLeagues = mutableListOf<League>()

        allLeagues?.let {
            // The result follows the iteration order of favLeagueIds; each id adds the first
            // league with that id text, and ids with no matching league are skipped.
            favLeagueIds?.forEach {
                for (i in allLeagues.indices) {
                    if (allLeagues[i]?.id?.toString() == it) {
                        favLeagues.add(allLeagues[i])
                        break
                    }
                }
            }
        }

        return favLeagues
    }

    /**
     * Returns the index of the first season whose name text equals name, or -1; name must itself
     * be a String to match.
     */
    fun searchSeasonByName(seasons: List<Season>?, name: Any?): Int {
        var positionSearchSeason = -1
        var position = 0

        if (seasons != null && name != null) {
            seasons.forEach { season ->
                if (season?.name.toString() == name) {
                    return position
                }
                position++
            }
        }

        return positionSearchSeason
    }

    /**
     * Names containing "8th finals" in any letter case become "Round of 16".
     */
    fun formatStageName(name: Any?): String? {
        if (name != null) return if (name.toString().contains("8th finals", true)) {
            "Round of 16"
        } else {
            name.toString()
        }
        return null
    }

    fun sortLeaguesByType(leagues: MutableList<League>?): MutableList<League>? {
        leagues?.sortWith(LeagueTypeComparator)
        return leagues
    }

    fun sortSeasonsByLeagueType(seasons: MutableList<Season>?): MutableList<Season>? {
        seasons?.sortWith(SeasonLeagueTypeComparator)
        return seasons
    }

    /**
     * Null unless both ends are set; otherwise each end becomes a day and short month name, joined
     * by " - ".
     */
    fun getRoundDateRange(start: Any?, end: Any?): String? {
        return if (start == null || end == null) null
        else (formatRoundDateRange(start) ?: "") + " - " + (formatRoundDateRange(end) ?: "")
    }

    private fun formatRoundDateRange(date: Any?): String? {
        if (date == null) {
            return null
        }

        // Month names follow the default locale; text that does not start with yyyy-MM-dd makes
        // parse throw ParseException, which reaches the caller.
        val outFormat = SimpleDateFormat("dd MMM", Locale.getDefault())
        val parsedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date.toString())
        return parsedDate?.let {
            outFormat.format(parsedDate)
        }
    }

}
