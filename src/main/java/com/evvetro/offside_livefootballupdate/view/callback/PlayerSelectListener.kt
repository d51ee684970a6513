/*
 * Callback for a player selection; the id is untyped and nullable.
 */
package com.evvetro.offside_livefootballupdate.view.callback

interface PlayerSelectListener {
    fun onPlayerSelect(playerId: Any?)
}
