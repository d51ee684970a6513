/*
 * Pairs two values for one labelled statistic, each with an integer progress amount.
 */
package com.evvetro.offside_livefootballupdate.service.model

import android.view.View
import com.google.firebase.database.IgnoreExtraProperties

/**
 * Unknown keys are ignored; progress values default to zero and labelVisibility to View.GONE.
 */
@IgnoreExtraProperties
data class StatCompare(
    var label: Any? = null,
    var key: Any? = null,
    var value_1: Any? = null,
    var value_2: Any? = null,
    var progress_1: Int? = 0,
    var progress_2: Int? = 0,
    var labelVisibility : Int? = View.GONE
)
