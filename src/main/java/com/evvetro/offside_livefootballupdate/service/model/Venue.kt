/*
 * Carries a venue's details as a Firebase-mapped record that also implements Java Serializable.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

/**
 * Each field is Any?, so values keep whatever type the database stored, and readers must cast
 * them.
 */
@IgnoreExtraProperties
data class Venue(
    var id: Any? = null,
    var name: Any? = null,
    var surface: Any? = null,
    var address: Any? = null,
    var city: Any? = null,
    var capacity: Any? = null,

    var image_path: Any? = null,
    var coordinates: Any? = null
) : Serializable
