/*
 * Favourite entry with id, name, logo path, type and current season id, all untyped and nullable.
 */
package com.evvetro.offside_livefootballupdate.service.model

data class FavoriteItem(
    var id: Any? = null,
    var name: Any? = null,
    var logo_path: Any? = null,
    var type: Any? = null,
    var current_season_id:Any ?= null
)
