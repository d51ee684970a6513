/*
 * Orders fixtures by date_time text in descending order by swapping the arguments to
 * compareValues, so fixtures lacking a date_time sort last.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import com.evvetro.offside_livefootballupdate.service.model.Fixture

class FixtureDateTimeDescendingComparator: Comparator<Fixture?> {
    override fun compare(fixture1: Fixture?, fixture2: Fixture?): Int {
        val dateTime1 = fixture1?.time?.date_time?.toString()
        val dateTime2 = fixture2?.time?.date_time?.toString()

        return compareValues(dateTime2, dateTime1)
    }
}
