/*
 * Holds one league record for Firebase database mapping. Every property defaults to null, so
 * Kotlin generates the no-argument constructor the mapper needs. Most fields are typed Any?, so
 * they accept whatever value type is stored. Serializable lets a League travel through Java
 * serialization.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

/**
 * Snapshot keys without a matching property are skipped during mapping rather than reported.
 */
@IgnoreExtraProperties
data class League(var id: Any? = null, var active: Any? = null,
                  var type: Any? = null, var country_id: Any? = null,
                  var logo_path: Any? = null, var name: Any? = null,
                  var is_cup: Any? = null, var current_season_id: Any? = null,
                  var current_round_id: Any? = null, var current_stage_id: Any? = null,
                  var label: Any? = null,
                  var rounds : MutableList<Round>? = null,
                  var seasonId : Any? = null,
                  var typeName : Any? = null,
                  var typeVisibility : Int ? = null
) : Serializable
