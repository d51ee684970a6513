/*
 * Serializable label, key and value holder whose labelVisibility takes an Android View visibility
 * constant, hidden (View.GONE) by default.
 */
package com.evvetro.offside_livefootballupdate.service.model

import android.view.View
import java.io.Serializable

data class KeyValue(
        var label: Any? = null,
        var key: Any? = null,
        var value: Any? = null,
        var labelVisibility: Int = View.GONE
):Serializable
