/*
 * Holds lineup statistics mapped from Firebase Realtime Database records. Grouped figures use
 * nested types, while single figures are typed Any? so either a number or a string loads without a
 * type mismatch.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Every parameter has a default, so Kotlin generates the no-argument constructor Firebase needs,
 * and stored keys without a matching property are ignored.
 */
@IgnoreExtraProperties
data class LineupStats(
    var shots: Shots? = null,
    var goals: Goals? = null,
    var fouls: Fouls? = null,
    var cards: Cards? = null,
    var passes: Passes? = null,
    var dribbles: Dribbles? = null,
    var duels: Duels? = null,
    var minutes_played: Any? = null,
    var tackles: Any? = null,
    var blocks: Any? = null,
    var interceptions: Any? = null,
    var clearances: Any? = null,
    var dispossesed: Any? = null,
    var rating: Any? = null,
    var offsides: Any? = null,
    var aerials_won: Any? = null,
    var punches: Any? = null,
    var statsList: List<KeyValue>? = null,
)
