/*
 * Describes a competition round with its league, season, start, end and sort order, all untyped.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

/**
 * Null defaults give Firebase its no-argument constructor, and unknown database keys are skipped.
 */
@IgnoreExtraProperties
data class Round(
    var id: Any? = null,
    var name: Any? = null,
    var league_id: Any? = null,
    var season_id: Any? = null,
    var start: Any? = null,
    var end: Any? = null,
    var type: Any? = null,
    var sort_order: Any? = null,
    var date_range: Any? = null
) : Serializable
