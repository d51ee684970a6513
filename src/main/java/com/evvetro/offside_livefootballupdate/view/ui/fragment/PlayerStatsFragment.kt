/*
 * Shows a player's statistics for a season and league picked from two spinners, using a
 * PlayerViewModel shared with the hosting activity. Control runs as a chain. The player info is
 * observed once and fills the season spinner. Selecting a season rebuilds the league spinner, and
 * selecting a league requests stats for that league's seasonId and observes the result. The fields
 * playerId and seasons hold the data the spinner callbacks index into, so they must be set before
 * any selection fires. Results fill five counters and a list, or show a message card when the list
 * is empty.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.model.PlayerStats
import com.evvetro.offside_livefootballupdate.service.model.Season
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.LeagueListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.PlayerLeagueListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.PlayerSeasonListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.PlayerStatsListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.PlayerViewModel

class PlayerStatsFragment : Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * Obtained from the activity's scope in onActivityCreated, so other fragments of the same
     * activity get the same instance; it stays null if the fragment has no activity at that point.
     */
    private var playerViewModel: PlayerViewModel? = null

    private var statsListAdapter: PlayerStatsListAdapter? = null
    private var leagueListAdapter: PlayerLeagueListAdapter? = null
    private var seasonListAdapter: PlayerSeasonListAdapter? = null

    /**
     * Set from the observed player info; while it is null, getPlayerStats only hides the progress
     * bar.
     */
    private var playerId: Any? = null
    /**
     * Seasons of the current player. onItemSelected indexes into it by spinner position, so it
     * must match the data set given to seasonListAdapter.
     */
    private var seasons: List<Season>? = null

    /**
     * True once a stats observer has been registered, which tells getPlayerStats to remove that
     * observer before observing again.
     */
    private var playerStatsVMInit: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_player_stats, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both cards start hidden; updateUIStats picks which one to show once stats arrive.
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.card_top_stats)?.visibility = View.GONE

        playerViewModel = activity?.let {
            ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }

        context?.let {
            statsListAdapter = PlayerStatsListAdapter(it)
            leagueListAdapter = PlayerLeagueListAdapter(it)
            seasonListAdapter = PlayerSeasonListAdapter(it)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_stats_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this.context)
            adapter = statsListAdapter
        }

        requireView().findViewById<AppCompatSpinner>(R.id.sp_seasons)?.apply {
            adapter = seasonListAdapter
            // The fragment handles selections from both spinners and tells them apart by view id
            // in onItemSelected.
            onItemSelectedListener = this@PlayerStatsFragment
        }

        // Starts the chain that ends in stats being loaded or the progress bar being hidden.
        getPlayer()
    }

    private fun getPlayer() {

        playerViewModel?.let { viewModel ->

            showProgressBar()

            // The progress bar shown above stays visible through the chain until stats arrive or a
            // season or league list turns out to be empty.
            viewModel.playerInfo?.observe(viewLifecycleOwner, object : Observer<Player> {
                override fun onChanged(response: Player?) {

                    Log.d(Constant.TAG_PLAYER_STATS_FRAGMENT, "Observing player info")

                    // A null response leaves both fields null, and updateUISeasons then ends the
                    // chain by hiding the progress bar.
                    playerId = response?.id
                    seasons = response?.seasons
                    updateUISeasons()

                    // Removed after the first call, so later changes to playerInfo do not reset
                    // the spinners.
                    viewModel.playerInfo?.removeObservers(viewLifecycleOwner)
                }
            })
        }
    }

    /**
     * Requests stats for the current player in the given season id. A null argument, as when the
     * selected league has no seasonId, only hides the progress bar.
     */
    private fun getPlayerStats(seasonId: Any?) {

        playerViewModel?.let { viewModel ->
            if (playerId == null || seasonId == null) {
                hideProgressBar()
                return
            }

            showProgressBar()

            // Drop the observer of a previous request before observing again
            if (playerStatsVMInit) {
                viewModel.playerStats?.removeObservers(viewLifecycleOwner)
            } else {
                playerStatsVMInit = true
            }

            // The new observer is attached after the request is made. Because the earlier observer
            // was removed, only one callback updates the UI per response.
            viewModel.getPlayerStats(playerId, seasonId)

            viewModel.playerStats?.observe(viewLifecycleOwner, object : Observer<PlayerStats?> {
                override fun onChanged(response: PlayerStats?) {

                    Log.d(Constant.TAG_PLAYER_STATS_FRAGMENT, "Observing player stats")

                    hideProgressBar()
                    updateUIStats(response)
                }
            })
        }
    }

    private fun updateUIStats(playerStats: PlayerStats?) {
        // Each counter falls back to 0 when the stats or the nested object is null; for example, a
        // null cards object gives "0" for both yellows and reds.
        requireView().findViewById<TextView>(R.id.tv_matches)?.text = (playerStats?.appearences?.appearences ?: 0).toString()
        requireView().findViewById<TextView>(R.id.tv_goals)?.text = (playerStats?.goals?.scored ?: 0).toString()
        requireView().findViewById<TextView>(R.id.tv_assists)?.text = (playerStats?.goals?.assists ?: 0).toString()
        requireView().findViewById<TextView>(R.id.tv_yellows)?.text = (playerStats?.cards?.yellowcards
            ?: 0).toString()
        requireView().findViewById<TextView>(R.id.tv_reds)?.text = (playerStats?.cards?.redcards ?: 0).toString()

        statsListAdapter?.setDataSet(playerStats?.statsList)

        // A null or empty list shows the not-available message and hides the top counters, even
        // though the counters were just set.
        if (playerStats?.statsList.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(
                context?.resources?.getString(R.string.text_player_stats_not_available)
            )
            requireView().findViewById<ConstraintLayout>(R.id.card_top_stats)?.visibility = View.GONE
        } else {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.card_top_stats)?.visibility = View.VISIBLE
        }
    }

    private fun updateUILeagues(leagues: List<League>?) {
        // A new adapter is built on each season change. It is null without a context, which leaves
        // the spinner with no adapter.
        val leagueListAdapter = context?.let { LeagueListAdapter(it, leagues) }

        requireView().findViewById<AppCompatSpinner>(R.id.sp_leagues)?.apply {
            adapter = leagueListAdapter
            onItemSelectedListener = this@PlayerStatsFragment
        }

        // Selecting position 0 fires onItemSelected for sp_leagues, which loads stats for the
        // first league of the season. Without leagues nothing loads.
        if (leagues.isNullOrEmpty()) hideProgressBar()
        requireView().findViewById<AppCompatSpinner>(R.id.sp_leagues)?.setSelection(0)
    }

    /**
     * Called from the player observer after seasons has been set.
     */
    fun updateUISeasons() {
        seasonListAdapter?.setDataSet(seasons)
        // Selecting position 0 fires onItemSelected for sp_seasons, which rebuilds the league
        // spinner and in turn loads stats. Without seasons nothing loads.
        if (seasons.isNullOrEmpty()) hideProgressBar()
        requireView().findViewById<AppCompatSpinner>(R.id.sp_seasons)?.setSelection(0)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.sp_leagues -> {

                // Finds the league through the season currently selected in sp_seasons, using
                // position 0 if that spinner is missing. For example, season position 1 and league
                // position 2 give seasons[1].leagues[2].seasonId.
                getPlayerStats(seasons?.get(requireView().findViewById<AppCompatSpinner>(R.id.sp_seasons)
                    ?.selectedItemPosition ?: 0)?.leagues?.get(position)?.seasonId)

            }
            R.id.sp_seasons -> {
                // A season change replaces the league list, and its selection of position 0 leads
                // to a new stats request.
                updateUILeagues(seasons?.get(position)?.leagues)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Both progress helpers look the bar up on each call and do nothing if the layout lacks it.
     */
    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
