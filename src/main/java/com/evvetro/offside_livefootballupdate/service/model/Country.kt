/*
 * Country record mapped from Firebase; being Serializable, it can be put into an Android Bundle.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

@IgnoreExtraProperties
data class Country(
    var id: Any? = null,
    var name: Any? = null,
    var image_path: Any? = null,
) : Serializable
