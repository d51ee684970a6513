/*
 * Goal and penalty tallies mapped from database data; every field defaults to null, so any absent
 * key stays null.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Goals(
    var scored: Any? = null,
    var assists: Any? = null,
    var conceded: Any? = null,
    var owngoals: Any? = null,
    var pen_scored: Any? = null,
    var pen_missed: Any? = null,
    var pen_saved: Any? = null,
    var pen_committed: Any? = null,
    var pen_won: Any? = null
)
