/*
 * Callback for a custom switch item click, given its non-null position.
 */
package com.evvetro.offside_livefootballupdate.view.callback

interface CustomSwitchItemClickListener {
    fun onItemClick(position: Int)
}
