/*
 * Holds one football player's profile as a Serializable record for Firebase mapping, with most
 * fields typed Any? so values of any shape can be stored, plus display fields such as
 * positionVisibility and playerInfoList.
 */
package com.evvetro.offside_livefootballupdate.service.model

import android.view.View
import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

/**
 * Firebase skips database keys that have no matching property. Because every parameter has a
 * default, Kotlin generates the no-argument constructor that Firebase mapping uses, and
 * positionVisibility starts as View.VISIBLE.
 */
@IgnoreExtraProperties
data class Player(
    var id: Any? = null,
    var position_id: Any? = null,
    var common_name: Any? = null,
    var display_name: Any? = null,
    var fullname: Any? = null,
    var firstname: Any? = null,
    var lastname: Any? = null,
    var nationality: Any? = null,
    var birthdate: Any? = null,
    var birthcountry: Any? = null,
    var birthplace: Any? = null,
    var height: Any? = null,
    var weight: Any? = null,
    var image_path: Any? = null,
    var number: Any? = null,
    var team: Team? = null,
    var country: Country? = null,
    var activeSeasons: List<Season>? = null,
    var seasons: List<Season>? = null,
    var positionName: Any? = null,
    var positionVisibility:Int? = View.VISIBLE,
    var playerInfoList:List<KeyValue>? = null,
    var displayFirstName: Any? = null,
    var displayLastName: Any? = null,
    var age: Any? = null
): Serializable
