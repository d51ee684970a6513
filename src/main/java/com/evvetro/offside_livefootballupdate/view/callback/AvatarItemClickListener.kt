/*
 * Callback for a click on an avatar item, given its position.
 */
package com.evvetro.offside_livefootballupdate.view.callback

interface AvatarItemClickListener {
    fun onAvatarItemClick(position: Int)
}
