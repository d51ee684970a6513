/*
 * Orders seasons by their league's type, with domestic first, then cup_international, then any
 * other or missing type, and breaks ties by season name text.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import com.evvetro.offside_livefootballupdate.service.model.Season

internal object SeasonLeagueTypeComparator : Comparator<Season?> {
    override fun compare(season1: Season?, season2: Season?): Int {
        val season1LeagueType = when (season1?.league?.type?.toString()) {
            "cup_international" -> 2
            "domestic" -> 3
            else -> 1
        }
        val season2LeagueType = when (season2?.league?.type?.toString()) {
            "cup_international" -> 2
            "domestic" -> 3
            else -> 1
        }

        // Higher ranks go first: a domestic season1 (3) against a cup_international season2 (2)
        // gives 2 - 3 = -1, so season1 stays ahead.
        val comparison = season2LeagueType - season1LeagueType

        return if (comparison == 0) season1?.name.toString().compareTo(season2?.name.toString())
        else comparison
    }
}
