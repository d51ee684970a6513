package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

//Data classes
@IgnoreExtraProperties
data class PlayerStats(
        var player_id: Any? = null,
        var position_id: Any? = null,
        var number: Any? = null,
        var captain: Any? = null,
        var injured: Any? = null,
        var appearences: Appearances? = null,
        var goals: Goals? = null,
        var dispossesed: Any? = null,
        var interceptions: Any? = null,
        var cards: Cards? = null,
        var tackles: Any? = null,
        var blocks: Any? = null,
        var cleansheets: Any? = null,
        var rating: Any? = null,
        var fouls: Fouls? = null,
        var passes: Passes? = null,
        var dribbles: Dribbles? = null,
        var duels: Duels? = null,
        var shots: Shots? = null,
        var statsList: List<KeyValue>? = null
)
