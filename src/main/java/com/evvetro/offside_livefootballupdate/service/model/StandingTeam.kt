/*
 * Carries one team's standing figures and its nested Team as read from Firebase Realtime Database,
 * plus a view visibility value.
 */
package com.evvetro.offside_livefootballupdate.service.model

import android.view.View
import com.google.firebase.database.IgnoreExtraProperties

/**
 * Unknown database keys are skipped; defaults on every parameter provide the no-argument
 * constructor Firebase needs, and outcomeVisibility starts hidden as View.GONE.
 */
@IgnoreExtraProperties
data class StandingTeam (
    var position: Any? = null,
    var points: Any? = null,
    var goal_difference: Any? = null,
    var result: Any? = null,
    var recent_form: Any? = null,
    var status: Any? = null,
    var team: Team? = null,
    var showHeader: Any? = null,
    var outcome: Any?= null,
    var won : Any?= null,
    var lost : Any?= null,
    var draw : Any?= null,
    var games_played : Any?= null,
    var goals_scored : Any?= null,
    var goals_against : Any?= null,
    var outcomeVisibility : Int =View.GONE,
    var w_d_l : Any?= null,
    var gf_ga : Any?= null
)
