/*
 * Holds one group record read from Firebase Realtime Database; each field is an untyped nullable
 * Any defaulting to null.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Keys in stored data with no matching property are skipped instead of failing the mapping.
 */
@IgnoreExtraProperties
data class Group(
        var id: Any? = null,
        var name: Any? = null,
        var league_id: Any? = null,
        var season_id: Any? = null,
        var round_id: Any? = null,
        var round_name: Any? = null,
        var stage_id: Any? = null,
        var stage_name: Any? = null,
        var resource: Any? = null
)
