/*
 * Carries appearance, minutes, lineup and substitution values read from Firebase Realtime
 * Database.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Keys in the stored data that have no matching field are skipped on read.
 */
@IgnoreExtraProperties
data class Appearances(var appearences: Any? = null,
                       var minutes: Any? = null,
                       var lineups: Any? = null,
                       var substitute_in: Any? = null,
                       var substitute_out: Any? = null,
                       var substitutes_on_bench: Any? = null )
