/*
 * Holds one match commentary entry mapped from Firebase Realtime Database; the Any? fields accept
 * whatever value type the stored data holds.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Stored keys with no matching property are skipped.
 */
@IgnoreExtraProperties
data class Comment(
    var fixture_id: Any? = null,
    var important: Any? = null,
    var order: Any? = null,
    var goal: Any? = null,
    var formattedMinute: Any? = null,
    var minute: Any? = null,
    var extra_minute: Any? = null,
    var comment: Any? = null,
    var iconResourceId: Int? = null, // Carries the icon ID
    var eventIconVisibility: Int? = null, // Carries the icon visibility
)
