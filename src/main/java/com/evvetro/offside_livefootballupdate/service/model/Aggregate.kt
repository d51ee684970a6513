/*
 * Holds an aggregate's id, winner and result, each Any? so Firebase can store any JSON type there.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Aggregate(var id: Any? = null,
                     var winner: Any? = null,
                     var result: Any? = null)
