package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * All null until filled; next and last fixtures are held apart from the lists.
 */
@IgnoreExtraProperties
data class FavTeamInfo(
    var fixtures: List<Fixture>? = null,
    var results: List<Fixture>? = null,
    var standings: List<Standing>? = null,
    var nextFixture: Fixture? = null,
    var lastFixture: Fixture? = null,
)
