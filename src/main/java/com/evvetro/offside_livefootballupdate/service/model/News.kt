/*
 * Holds a news item mapped from Firebase, and is Serializable so Java serialization can write it.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

import java.io.Serializable

/**
 * formattedTime is a String, while the other fields are Any? and accept whatever type a stored
 * value has.
 */
@IgnoreExtraProperties
data class News(
    var source_id: Any? = null,
    var source_name: Any? = null,
    var author: Any? = null,
    var title: Any? = null,
    var description: Any? = null,
    var url: Any? = null,
    var urlToImage: Any? = null,
    var publishedAt: Any? = null,
    var content: Any? = null,


    var formattedTime: String? = null

):Serializable
