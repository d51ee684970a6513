/*
 * Holds one top-scorer entry from Firebase, nesting a Player and a Team next to loosely typed stat
 * fields, all defaulted for no-argument construction.
 */
package com.evvetro.offside_livefootballupdate.service.model

import android.view.View
import com.google.firebase.database.IgnoreExtraProperties

/**
 * Unlike the other fields, teamNameVisibility starts as View.VISIBLE rather than null.
 */
@IgnoreExtraProperties
data class TopScorer(
    var position: Any? = null,
    var season_id: Any? = null,
    var stage_id: Any? = null,
    var type: Any? = null,
    var goals: Any? = null,
    var penalty_goals: Any? = null,
    var cs: Any? = null,
    var assists: Any? = null,
    var yellowcards: Any? = null,
    var redcards: Any? = null,
    var player: Player? = null,
    var team: Team? = null,
    var total: Any? = null,
    var teamNameVisibility:Int? = View.VISIBLE,

)
