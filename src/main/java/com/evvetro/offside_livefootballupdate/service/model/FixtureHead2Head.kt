/*
 * Pairs a Head2Head record with FixtureForm rows; Firebase ignores unmatched stored keys.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class FixtureHead2Head(
        var head2Head: Head2Head? = null,
        var formList: List<FixtureForm>? = null
)
