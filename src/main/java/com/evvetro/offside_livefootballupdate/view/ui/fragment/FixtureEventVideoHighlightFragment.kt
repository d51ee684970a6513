/*
 * Plays one video in a bottom sheet with ExoPlayer, taking the address from the fragment's
 * arguments under Constant.LOCATION. Lifecycle callbacks pair initializePlayer with releasePlayer
 * depending on the API level. From N onward the pair is onStart and onStop; below N it is onResume
 * and onPause. releasePlayer saves the playback state into fields, and the next initializePlayer
 * restores it, so reopening continues where playback stopped.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.utility.Constant

class FixtureEventVideoHighlightFragment: BottomSheetDialogFragment() {

    /**
     * These three fields carry the player's state from releasePlayer to the next initializePlayer;
     * before any release they mean window 0, position 0 and autoplay on.
     */
    private var currentWindow = 0
    private var playbackPosition: Long = 0
    private var player: SimpleExoPlayer? = null
    private var playWhenReady = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_fixture_event_video_highlight,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        // From API level N onward the player is built here, and onStop releases it.
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            initializePlayer(this.arguments?.getString(Constant.LOCATION))
        }
    }

    override fun onResume() {
        super.onResume()

        // Below N the player is built here and onPause releases it. On N and above, onStart has
        // already built it, so this branch runs only if no player exists, for example when onStart
        // had no context.
        if (Util.SDK_INT < Build.VERSION_CODES.N || player == null) {
            initializePlayer(this.arguments?.getString(Constant.LOCATION))
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    private fun initializePlayer(url: String?) {
        player = context?.let { SimpleExoPlayer.Builder(it).build() }
        requireView().findViewById<PlayerView>(R.id.player_view)?.player = player
        val uri = Uri.parse(url)
        val mediaSource = buildMediaSource(uri)
        player?.playWhenReady = playWhenReady
        // Seeking before prepare, with both reset flags of prepare set to false, keeps the saved
        // window and position instead of starting from zero.
        player?.seekTo(currentWindow, playbackPosition)
        if (mediaSource != null) {
            player?.prepare(mediaSource, false, false)
        }
    }

    /**
     * Returns null when the fragment has no context, in which case initializePlayer skips prepare.
     */
    private fun buildMediaSource(uri: Uri): MediaSource? {
        return context?.let {
            val dataSourceFactory = DefaultDataSourceFactory(
                it, Util.getUserAgent(
                    it,
                    it.packageName
                )
            )
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        }
    }

    private fun releasePlayer() {
        if (player != null) {
            // The fallbacks match the field defaults, so a missing value restarts autoplay at
            // window 0 and position 0.
            playWhenReady = player?.playWhenReady ?: true
            playbackPosition = player?.currentPosition ?: 0L
            currentWindow = player?.currentWindowIndex ?: 0
            player?.release()
        }
        // Cleared in every case so that the null check in onResume can trigger a rebuild.
        player = null
    }
}
