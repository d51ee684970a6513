/*
 * Groups a team's stats, standing, fixture lists and key-value entries.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Unmatched Firebase keys are skipped, and null defaults supply the no-argument constructor.
 */
@IgnoreExtraProperties
data class TeamShortStats(
    var stats: TeamStats? = null,
    var standings: Standing? = null,
    var fixtures: List<Fixture>? = null,
    var upcomingFixtures: List<Fixture>? = null,
    var latestFixtures: List<Fixture>? = null,
    var statsList: List<KeyValue>? = null

)
