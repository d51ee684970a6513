/*
 * Shows a bottom sheet with one lineup player's header details and their match statistics for a
 * fixture. onActivityCreated hides the stats card, wires the close and profile buttons, and gets
 * the activity-scoped FixtureViewModel. It then fills the header from lineupSelectedPlayer and
 * starts getPlayerStats. getPlayerStats waits for the fixture, requests that player's stats, and
 * passes each result to updateUIStats, which shows the card and fills the adapter. If
 * lineupSelectedPlayer is null, the header stays blank, no stats are requested and the profile
 * extra is null.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.service.model.LineupStats
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.PlayerActivity
import com.evvetro.offside_livefootballupdate.view.ui.adapter.PlayerStatsListAdapter
import com.evvetro.offside_livefootballupdate.viewModel.FixtureViewModel

class FixtureLineupPlayerStatsFragment: BottomSheetDialogFragment(), View.OnClickListener {
    private var fixtureViewModel: FixtureViewModel? = null

    private var playerStatsListAdapter: PlayerStatsListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fixture_lineup_player_stats, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The card stays hidden until updateUIStats sees a non-empty stats list, so a loading or
        // empty result never shows a blank card.
        requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = GONE

        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_view_profile)?.setOnClickListener(this)

        // Scoping to the activity means this sheet shares lineupSelectedPlayer and fixtureById
        // with anything else using that activity's FixtureViewModel instance.
        fixtureViewModel = activity?.let {
            ViewModelProviders.of(it)
                .get(FixtureViewModel::class.java)
        }

        // Without a context the adapter stays null, and updateUIStats then skips setDataSet
        // without error.
        playerStatsListAdapter = context?.let { PlayerStatsListAdapter(it) }

        requireView().findViewById<RecyclerView>(R.id.rv_stats_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this.context)
            adapter = playerStatsListAdapter
        }

        // Keep the bottom sheet from taking over the list's scroll gestures
        requireView().findViewById<RecyclerView>(R.id.rv_stats_list)?.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // The list still handles the event itself, so its own scrolling keeps working.
            v.onTouchEvent(event)
            // Returning true consumes the event, so the sheet does not get a second copy of it.
            return@setOnTouchListener true
        }

        updateUIPlayerInfo(fixtureViewModel?.lineupSelectedPlayer)
        getPlayerStats(fixtureViewModel?.lineupSelectedPlayer)
    }

    private fun getPlayerStats(player: Lineup?) {
        fixtureViewModel?.let { fixtureModel ->
            showProgressBar()
            // The spinner is shown before observing and is hidden only when a stats emission
            // arrives.
            fixtureModel.fixtureById?.observe(
                viewLifecycleOwner,
                Observer { fixture ->
                    Log.d(Constant.TAG_LINEUP_PLAYER_STATS_FRAGMENT, "Observing fixture by id")
                    // Both ids are required. If the first fixture emission lacks either one, no
                    // request is made, and the removal below stops any later emission from
                    // retrying.
                    if (fixture?.id != null && player?.player?.id != null) {
                        fixtureModel.getLineupPlayerStats(
                            fixture.id,
                            player.player?.id,
                            player.position
                        )
                        // This observer runs on every stats emission, and a null emission
                        // collapses the card and zeroes the counters.
                        fixtureModel.lineupPlayerStats?.observe(
                            viewLifecycleOwner,
                            Observer { playerStats ->
                                Log.d(Constant.TAG_LINEUP_PLAYER_STATS_FRAGMENT, "Observing lineup player stats")
                                hideProgressBar()
                                updateUIStats(playerStats)
                            }
                        )
                    }
                    // Only the first fixture emission is needed
                    fixtureModel.fixtureById?.removeObservers(viewLifecycleOwner)
                }
            )
        }
    }

    private fun updateUIPlayerInfo(player: Lineup?) {
        // A null player sets each text to null, which leaves the fields empty.
        requireView().findViewById<TextView>(R.id.tv_squad_number)?.text = player?.number?.toString()
        requireView().findViewById<TextView>(R.id.tv_player_name)?.text = player?.player?.display_name?.toString()
        requireView().findViewById<TextView>(R.id.tv_rating)?.text = player?.rating?.toString()
        requireView().findViewById<TextView>(R.id.tv_player_position)?.text = player?.positionName?.toString()
        // A resource id of 0 clears any background, so a player with no ratingBackground shows the
        // rating unstyled.
        requireView().findViewById<TextView>(R.id.tv_rating)?.setBackgroundResource(
            player?.ratingBackground ?: 0
        )
        // When the image path is missing or fails to load, the img_player drawable is shown,
        // cropped to a circle like real photos.
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions().error(R.drawable.img_player))
            .load(player?.player?.image_path?.toString())
            .apply(RequestOptions().circleCrop())
            .into(requireView().findViewById<ImageView>(R.id.iv_player_image))
    }

    internal fun updateUIStats(playerStats: LineupStats?) {

        // For example, stats with minutes_played 90 but an empty statsList still hide the whole
        // card, even though the counters below are filled.
        requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility =
            when {
                playerStats == null -> GONE
                playerStats.statsList.isNullOrEmpty() -> GONE
                else -> VISIBLE
            }

        // Each missing counter falls back to "0" rather than leaving the field blank.
        requireView().findViewById<TextView>(R.id.tv_minutes)?.text = playerStats?.minutes_played?.toString() ?: "0"
        requireView().findViewById<TextView>(R.id.tv_goals)?.text = playerStats?.goals?.scored?.toString() ?: "0"
        requireView().findViewById<TextView>(R.id.tv_assists)?.text = playerStats?.goals?.assists?.toString() ?: "0"
        requireView().findViewById<TextView>(R.id.tv_yellows)?.text = playerStats?.cards?.yellowcards?.toString() ?: "0"
        requireView().findViewById<TextView>(R.id.tv_reds)?.text = playerStats?.cards?.redcards?.toString() ?: "0"

        playerStats?.statsList?.forEach { stat ->
            Log.d(Constant.TAG_LINEUP_PLAYER_STATS_FRAGMENT, stat.toString())
        }
        // A null list is passed straight to the adapter, so clearing it depends on how setDataSet
        // treats null.
        playerStatsListAdapter?.setDataSet(playerStats?.statsList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_nav_close -> {
                dismiss()
            }
            R.id.btn_view_profile -> {
                val intent = Intent(activity, PlayerActivity::class.java)
                // The id is sent as a String, or as null when no player is selected.
                intent.putExtra(Constant.PLAYER_ID, fixtureViewModel?.lineupSelectedPlayer?.player?.id?.toString())
                startActivity(intent)
            }
        }
    }

    /**
     * Called once per getPlayerStats run, and only when the view model exists.
     */
    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = VISIBLE
    }

    internal fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = GONE
    }
}
