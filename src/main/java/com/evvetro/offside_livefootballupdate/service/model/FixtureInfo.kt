/*
 * Groups StatCompare stats, a Head2Head record and FixtureForm rows, each null unless set.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class FixtureInfo(
    var stats: List<StatCompare>? = null,
    var head2Head: Head2Head? = null,
    var formList: List<FixtureForm>? = null
)
