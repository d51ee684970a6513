/*
 * Holds one player's lineup entry as read from Firebase, together with extra nullable fields for
 * how that entry is shown.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin generates the no-argument constructor that
 * Firebase's class mapping needs, and the annotation makes that mapping skip database keys with no
 * matching property. Most fields are Any?, so any JSON value type can be stored; sub_in and
 * sub_out start as false rather than null.
 */
@IgnoreExtraProperties
data class Lineup(
    var team_id : Any? =null,

    var number: Any? = null,

    var position: Any?=null,

    var formation_position: Any?=null,

    var posx: Any?=null,

    var posy: Any?=null,

    var captain: Any?=null,

    var type: Any?=null,

    var goals: Any?=null,

    var owngoals: Any?=null,

    var yellowcards: Any?=null,

    var redcards: Any?=null,

    var yellowredcards: Any?=null,

    var sub_in: Any?=false,

    var sub_out: Any?=false,

    var rating: Any?=null,

    var player: Player?=null,

//     ui
    var totalGoals: Any?= null,

    var positionName: Any?= null,

    var numberOfGoalsVisibility: Int?= null,

    var ratingBackground: Int?= null,

    var ratingVisibility: Int?= null,


    var icon1ResourceId: Int?= null,

    var icon2ResourceId: Int?= null,

    var icon3ResourceId: Int?= null,

    var icon4ResourceId: Int?= null,

    var icon1Visibility: Int?= null,

    var icon2Visibility: Int?= null,

    var icon3Visibility: Int?= null,

    var icon4Visibility: Int?= null,

    var captainArmBandVisibility: Int?= null,


): Serializable
