/*
 * Holds the display values for one form row, with a home and an away side that each carry venue,
 * logo, short code, score, result and result colour.
 */
package com.evvetro.offside_livefootballupdate.service.model

import android.view.View

data class FixtureForm(
    var homeVenueType: Any? = null,
    var homeTeamLogoPath: Any? = null,
    var homeTeamShortCode: Any? = null,
    var homeScore: Any? = null,
    var homeResult: Any? = null,
    var homeResultColor: Any? = null,
    var homeVisibility:Int? = View.INVISIBLE,

    var awayVenueType: Any? = null,
    var awayTeamLogoPath: Any? = null,
    var awayTeamShortCode: Any? = null,
    var awayScore: Any? = null,
    var awayResult: Any? = null,
    var awayResultColor: Any? = null,
    var awayVisibility:Int? = View.INVISIBLE
        )
