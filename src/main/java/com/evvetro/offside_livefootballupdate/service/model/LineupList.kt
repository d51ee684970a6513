/*
 * Groups home and away lineups as lists of lists of Lineup, beside a flat bench list for each
 * side, all defaulting to null.
 */
package com.evvetro.offside_livefootballupdate.service.model

data class LineupList (var homeLineup: List<List<Lineup>>? = null,
                       var awayLineup: List<List<Lineup>>? = null,
                       var homeBench: MutableList<Lineup>? = null,
                       var awayBench: MutableList<Lineup>? = null)
