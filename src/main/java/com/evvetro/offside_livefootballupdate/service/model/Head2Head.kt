/*
 * Head-to-head summary of two teams: win counts per side and draws, which start at 0 rather than
 * null, plus a fixture list.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Head2Head(
    var localTeam: Team? = null,
    var visitorTeam: Team? = null,
    var localWin: Int? = 0,
    var visitorWin: Int? = 0,
    var draw: Int? = 0,
    var fixtures: List<Fixture>? = null
)
