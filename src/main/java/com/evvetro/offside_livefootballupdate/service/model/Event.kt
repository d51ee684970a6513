/*
 * Models one match event as a Firebase Realtime Database record. Every property is a nullable var
 * defaulting to null, so Kotlin generates the no-argument constructor and setters the database
 * mapper needs, and Any? lets a field accept whatever value type is stored.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Stored keys with no matching property are ignored during mapping instead of producing a warning.
 */
@IgnoreExtraProperties
data class Event(
     var id: Any? = null,
     var team_id: Any? = null,
     var type:Any? = null,
     var var_result: Any? = null,
     var fixture_id: Any? = null,
     var player_id: Any? = null,
     var player_name: Any? = null,
     var related_player_id: Any? = null,
     var related_player_name: Any? = null,
     var minute:Any? = null,
     var extra_minute:Any? = null,
     var reason: Any? = null,
     var injured: Any? = null,
     var result: Any? = null,
     var location: Any? = null,
     var teamLogo: Any?= null,
     var homeMinute: Any?= null,
     var homePlayer1: Any?= null,
     var homePlayer2: Any?= null,
     var homePlayer2Visibility:Int? = null,
     var awayMinute: Any?= null,
     var awayPlayer1: Any?= null,
     var awayPlayer2: Any?= null,
     var logoResourceId: Int? = null,
     var awayPlayer2Visibility:Int? = null,
     var homeEventVisibility:Int? = null,
     var awayEventVisibility:Int? = null,
     var highlightButtonVisibility:Int? = null,
     var eventMinute:Any? = null,
     var eventType:Any? = null,
     var relatedPlayerVisibility:Int? = null,
     var resultVisibility:Int? = null,
)
