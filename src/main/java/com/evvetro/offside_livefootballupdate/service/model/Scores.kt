/*
 * Carries a match's scores by team and penalties, the half-time, full-time, extra-time and
 * shootout scores, and separate display values.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Each field is typed Any? so it can hold whatever value type the database returns.
 */
@IgnoreExtraProperties
data class Scores(
    var localteam_score: Any? = null,
    var visitorteam_score: Any? = null,
    var localteam_pen_score: Any? = null,
    var visitorteam_pen_score: Any? = null,
    var ht_score: Any? = null,
    var ft_score: Any? = null,
    var et_score: Any? = null,
    var ps_score: Any? = null,
    var score: Any? = null,
    var localDisplayScore:Any?=null,
    var visitorDisplayScore:Any?=null
)
