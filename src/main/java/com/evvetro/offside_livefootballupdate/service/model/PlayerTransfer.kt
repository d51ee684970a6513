/*
 * Holds one player transfer as mapped from Firebase Realtime Database, keeping raw fields untyped
 * as Any? beside optional Team objects.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Null defaults give the no-argument constructor Firebase mapping needs, and unknown database keys
 * are skipped.
 */
@IgnoreExtraProperties
data class PlayerTransfer(
        var player_id: Any? = null,
        var season_id: Any? = null,
        var from_team_id: Any? = null,
        var to_team_id: Any? = null,
        var date: Any? = null,
        var year: Any? = null,
        var amount: Any? = null,
        var type: Any? = null,
        var transfer: Any? = null,
        var toTeam: Team? = null,
        var fromTeam: Team? = null,
        var amountVisibility: Int? = null
)
