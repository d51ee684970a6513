/*
 * Holds a season with a single league and an optional mutable list of leagues, and is
 * Serializable.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

@IgnoreExtraProperties
data class Season(
    var id: Any? = null,
    var name: Any? = null,
    var league: League? = null,
    var leagues: MutableList<League>?=null
):Serializable
