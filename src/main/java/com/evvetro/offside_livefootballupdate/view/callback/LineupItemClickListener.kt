/*
 * Callback that receives the clicked Lineup item, which may be null.
 */
package com.evvetro.offside_livefootballupdate.view.callback

import com.evvetro.offside_livefootballupdate.service.model.Lineup

interface LineupItemClickListener {
    fun onItemClick(lineup: Lineup?)
}
