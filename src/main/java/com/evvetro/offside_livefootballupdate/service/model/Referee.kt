/*
 * Holds a referee's id and common name as untyped nullable values.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Referee(
    var id: Any? = null,
    var common_name: Any? = null
)
