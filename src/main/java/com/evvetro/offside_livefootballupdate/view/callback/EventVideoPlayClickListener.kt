/*
 * Callback for a play button click with the video location, possibly null.
 */
package com.evvetro.offside_livefootballupdate.view.callback

interface EventVideoPlayClickListener {
    fun onPlayButtonClick(location: String?)
}
