/*
 * Bundles a favourite team's fixture and result lists, its standings, and its single next and last
 * fixture; any part may be null.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class FavTeamInfo(
    var fixtures: MutableList<Fixture>? = null,
    var results: MutableList<Fixture>? = null,
    var standings: MutableList<Standing>? = null,
    var nextFixture: Fixture? = null,
    var lastFixture: Fixture? = null,
)
