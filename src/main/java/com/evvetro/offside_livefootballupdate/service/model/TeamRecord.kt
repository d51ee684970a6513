/*
 * Holds total, home and away values; null defaults give Firebase the no-argument constructor it
 * needs.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class TeamRecord(
    var total: Any? = null,
    var home: Any? = null,
    var away: Any? = null
    )
