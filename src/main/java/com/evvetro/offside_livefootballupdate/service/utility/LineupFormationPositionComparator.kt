/*
 * Orders lineups by formation_position, parsed as Int, ascending, with missing positions first;
 * text that is not an integer makes toInt throw NumberFormatException.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import com.evvetro.offside_livefootballupdate.service.model.Lineup

class LineupFormationPositionComparator: Comparator<Lineup?> {
    override fun compare(lineup1: Lineup?, lineup2: Lineup?): Int {
        val position1: Int? = lineup1?.formation_position?.toString()?.toInt()
        val position2: Int? = lineup2?.formation_position?.toString()?.toInt()

        return compareValues(position1, position2)
    }
}
