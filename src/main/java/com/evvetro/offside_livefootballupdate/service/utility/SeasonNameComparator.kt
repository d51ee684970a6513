/*
 * Orders seasons by name text in ascending order, with a season lacking a name sorted before named
 * ones.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import com.evvetro.offside_livefootballupdate.service.model.Season

class SeasonNameComparator: Comparator<Season?> {
    override fun compare(season1: Season?, season2: Season?): Int {
        val name1 = season1?.name?.toString()
        val name2 = season2?.name?.toString()

        return compareValues(name1, name2)
    }
}
