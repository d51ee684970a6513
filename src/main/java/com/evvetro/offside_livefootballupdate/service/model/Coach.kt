/*
 * Describes a coach by id, common name, image path, nationality and country id, as mapped from
 * Firebase.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

/**
 * Serializable lets a Coach be written out with Java serialization.
 */
@IgnoreExtraProperties
data class Coach( var coach_id: Any? = null,
                  var common_name: Any? = null,
                  var image_path: Any? = null,
                  var nationality: Any? = null,
                  var country_id: Any? = null) : Serializable
