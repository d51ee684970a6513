/*
 * Holds yellow, red and yellowred card values; Firebase fills each var from the key with the same
 * name.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Cards(var yellowcards: Any? = null,
                 var redcards: Any? = null,
                 var yellowredcards: Any? = null )
