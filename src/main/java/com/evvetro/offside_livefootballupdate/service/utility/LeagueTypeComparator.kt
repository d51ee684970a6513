/*
 * Orders leagues with domestic first, then cup_international, then any other or missing type, and
 * breaks ties by name text in ascending order.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import com.evvetro.offside_livefootballupdate.service.model.League

internal object LeagueTypeComparator : Comparator<League?> {
    override fun compare(league1: League?, league2: League?): Int {
        val league1Type = when (league1?.type?.toString()) {
            "cup_international" -> 2
            "domestic" -> 3
            else -> 1
        }
        val league2Type = when (league2?.type?.toString()) {
            "cup_international" -> 2
            "domestic" -> 3
            else -> 1
        }

        // Subtracting the first rank from the second puts higher ranks first: a domestic league1
        // (3) against a cup_international league2 (2) gives 2 - 3 = -1, so league1 comes first.
        val comparison = league2Type - league1Type

        // A null league or null name compares as the text "null".
        return if (comparison == 0) league1?.name.toString().compareTo(league2?.name.toString())
        else comparison
    }
}
