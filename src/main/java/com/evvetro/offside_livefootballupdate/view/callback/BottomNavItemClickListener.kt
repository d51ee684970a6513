/*
 * Callback for a bottom navigation item click; the position may be null.
 */
package com.evvetro.offside_livefootballupdate.view.callback

interface BottomNavItemClickListener {
    fun onItemClick(position: Int?)
}
