/*
 * Holds attack and dangerous-attack values; the defaults give Firebase the no-argument constructor
 * it needs.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Attacks(  var attacks: Any? = null,
                     var dangerous_attacks: Any? = null)
