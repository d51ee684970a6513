/*
 * Describes a user profile that nests Country, Team and League models, read and written through
 * Firebase mapping.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Database keys that are absent leave their properties null, and favTeams may hold null entries.
 */
@IgnoreExtraProperties
data class User (
    var uid: Any? = null ,
    var name: Any? = null ,
    var email: Any? = null,
    var country: Country? = null,
    var image_path: Any? = null,
    var favTeam: Team? = null,
    var favTeams: MutableList<Team?>? = null,
    var favLeagues: MutableList<League>? = null,
    )
