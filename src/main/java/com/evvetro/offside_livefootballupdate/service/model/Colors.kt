/*
 * Holds a color and kit colors, both loaded from Firebase as Any?.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Colors(
       var color: Any? = null,
       var kit_colors: Any? = null)
