/*
 * Drawn and committed foul counts, left as Any? so any stored value type is accepted.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Fouls(
    var drawn: Any? = null,
    var committed: Any? = null
)
