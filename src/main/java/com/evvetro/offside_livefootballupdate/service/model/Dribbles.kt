/*
 * Dribble statistics; the null defaults give Firebase's mapper the no-argument constructor it
 * requires.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Dribbles(
    var attempts: Any? = null,
    var success: Any? = null,
    var dribbled_past: Any? = null,
)
