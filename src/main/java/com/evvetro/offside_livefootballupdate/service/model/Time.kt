/*
 * Holds match clock data read from Firebase; only minute and maxMinutes are typed as Int, and the
 * rest stay Any?.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Stored keys with no matching property are ignored when read into this class.
 */
@IgnoreExtraProperties
data class Time(
    var added_time: Any? = null,
    var date_time: Any? = null,
    var extra_minute: Any? = null,
    var injury_time: Any? = null,
    var minute: Int? = null,
    var second: Any? = null,
    var status: Any? = null,
    var dateTimeFormatted: Any? = null,
    var dateTimeFormatted2: Any? = null,
    var maxMinutes: Int? = null,

 )
