/*
 * Drives a three-level cascade of spinners inside a bottom sheet, where each choice loads the list
 * for the next spinner. onActivityCreated sets up the three adapters, disables the team and player
 * spinners, and then starts the league fetch. Each fetch method shows the progress bar and
 * observes LiveData from a view model. When the data arrives, the method hides the bar, puts a
 * placeholder row at index 0, saves the list in a field and hands it to the adapter.
 * onItemSelected reads those fields by spinner position, so each list must stay in step with its
 * adapter for the indexes to match.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.callback.PlayerSelectListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.LeagueListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.PlayerListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.TeamListAdapter
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

/**
 * Bottom sheet that picks a player in three steps: league, then team, then player. The chosen
 * player's id goes to listener and the sheet closes. A sheet that the fragment manager recreates
 * has no listener given, and tells its activity.
 */
class ComparePlayerSelectFragment(private var host: PlayerSelectListener? = null) : BottomSheetDialogFragment(),
    AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Looked up again on every use: host if one was passed in, otherwise the activity is cast with
     * as, which throws if the activity does not implement PlayerSelectListener.
     */
    private val listener get() = host ?: activity as PlayerSelectListener
    private var leagueListAdapter: LeagueListAdapter? = null
    private var teamListAdapter: TeamListAdapter? = null
    private var playerListAdapter: PlayerListAdapter? = null

    /**
     * Each list includes the placeholder at index 0, so a spinner position is also an index into
     * the list.
     */
    private var leagueList: MutableList<League>? = null
    private var teamList: MutableList<Team>? = null
    private var playerList: MutableList<Player>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_compare_player_select, container, false)
    }

    /**
     * The order matters here: the adapters must be attached to the spinners before getLeagues
     * runs, because its observer fills whichever adapter is currently set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this)
        // The team and player spinners stay disabled until the level above them has loaded.
        disableViews(mutableListOf<Spinner?>(requireView().findViewById(R.id.sp_team_names), requireView().findViewById(R.id.sp_player_names)))
        // If context is null, every adapter stays null, the spinners get no data, and the updateUI
        // methods do nothing.
        leagueListAdapter = context?.let {
            LeagueListAdapter(
                it, null)
        }
        teamListAdapter = context?.let {
            TeamListAdapter(
                it
            )
        }
        playerListAdapter = context?.let {
            PlayerListAdapter(
                it
            )
        }
        requireView().findViewById<AppCompatSpinner>(R.id.sp_league_names)?.apply {
            adapter = leagueListAdapter
            onItemSelectedListener = this@ComparePlayerSelectFragment
        }
        requireView().findViewById<AppCompatSpinner>(R.id.sp_team_names)?.apply {
            adapter = teamListAdapter
            onItemSelectedListener = this@ComparePlayerSelectFragment
        }
        requireView().findViewById<AppCompatSpinner>(R.id.sp_player_names)?.apply {
            adapter = playerListAdapter
            onItemSelectedListener = this@ComparePlayerSelectFragment
        }
        getLeagues()
    }

    private fun getLeagues() {
        showProgressBar()
        // ViewModelProviders.of(this) scopes the view model to this fragment, so repeated calls
        // return the same instance.
        val leagueViewModel = ViewModelProviders.of(this).get(LeagueViewModel::class.java)
        leagueViewModel.getDomesticLeagueList()
        // Observing with viewLifecycleOwner ties the observer to the view, so no callback runs
        // after the view is destroyed; if domesticLeagues is null, nothing is observed and the
        // progress bar stays visible.
        leagueViewModel.domesticLeagues?.observe(viewLifecycleOwner, object : Observer<List<League>?> {
            override fun onChanged(list: List<League>?) {
                val leagues = list?.toMutableList()
                Log.d(Constant.TAG_PLAYER_SELECT_FRAGMENT, "Observing domestic league list")
                hideProgressBar()
                // The placeholder league has only the select text set and every other argument
                // null.
                leagues?.add(
                    0, League(
                        null,
                        null,
                        null,
                        null,
                        null,
                        context?.resources?.getString(R.string.text_select)
                    )
                )
                leagueList = leagues
                updateUILeagues()
            }
        })
    }

    private fun getTeams(currentSeasonId : String) {
        showProgressBar()
        // This is the same TeamViewModel instance that getPlayers uses, because both are fetched
        // from the fragment scope.
        val teamViewModel = ViewModelProviders.of(this).get(TeamViewModel::class.java)
        teamViewModel.getTeamsBySeason(currentSeasonId)
        teamViewModel.teamsBySeason?.observe(viewLifecycleOwner, object : Observer<List<Team>?> {
            override fun onChanged(list: List<Team>?) {
                val teams = list?.toMutableList()
                Log.d(Constant.TAG_PLAYER_SELECT_FRAGMENT, "Observing teams by current season id")
                hideProgressBar()
                // When a new team list arrives, the player spinner is disabled again so nobody
                // picks from the previous team's squad until a team is chosen.
                enableViews(mutableListOf<Spinner?>(requireView().findViewById(R.id.sp_team_names)))
                disableViews(mutableListOf<Spinner?>(requireView().findViewById(R.id.sp_player_names)))
                teams?.add(
                    0, Team(
                        null,
                        context?.resources?.getString(R.string.text_select)
                    )
                )
                teamList = teams
                updateUITeams()
            }
        })
    }

    /**
     * Takes the team id as a string and fills the player spinner with that team's squad.
     */
    private fun getPlayers(teamId : String) {
        showProgressBar()
        val teamViewModel = ViewModelProviders.of(this).get(TeamViewModel::class.java)
        teamViewModel.getSquad(teamId)
        teamViewModel.squadList?.observe(viewLifecycleOwner, object : Observer<List<Player>?> {
            override fun onChanged(list: List<Player>?) {
                val players = list?.toMutableList()
                Log.d(Constant.TAG_PLAYER_SELECT_FRAGMENT, "Observing squad by team id")
                hideProgressBar()
                enableViews(mutableListOf<Spinner?>(requireView().findViewById(R.id.sp_player_names)))
                // The placeholder player carries only the select text, which keeps real players at
                // positions 1 and up.
                players?.add(
                    0, Player(
                        null,
                        null,
                        null,
                        context?.resources?.getString(R.string.text_select)
                    )
                )
                playerList = players
                updateUIPlayers()
            }
        })
    }

    private fun updateUILeagues() {
        // Passes the list reference straight to the adapter; the fragment keeps the same reference
        // for its position lookups.
        leagueListAdapter?.setDataSet(leagueList)
    }

    private fun updateUITeams() {
        teamListAdapter?.setDataSet(teamList)
    }

    private fun updateUIPlayers() {
        playerListAdapter?.setDataSet(playerList)
    }

    /**
     * One progress bar is shared by all three fetches, so the first fetch to return hides it.
     */
    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility =
            View.VISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility =
            View.GONE
    }

    /**
     * A spinner reports position 0 when it first gets data, and the position > 0 check skips that
     * placeholder. For example, with leagueList = [Select, A, B], choosing position 2 calls
     * getTeams with B's current_season_id as a string. If that id is null, the let does nothing.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 holds the "select" placeholder entry
        when (parent?.id) {
            R.id.sp_league_names -> {
                // The upper bound keeps get from running past the list if the spinner and list
                // fall out of step.
                if (position > 0 && position < (leagueList?.size ?: 0))
                    leagueList?.get(position)?.current_season_id?.toString()?.let { getTeams(it) }
            }
            R.id.sp_team_names -> {
                if (position > 0 && position < (teamList?.size ?: 0))
                    teamList?.get(position)?.id?.toString()?.let { getPlayers(it) }
            }
            R.id.sp_player_names -> {
                if (position > 0 && position < (playerList?.size ?: 0)) {
                    // The id is passed on as is, even when it is null, and the sheet closes right
                    // after the callback.
                    listener.onPlayerSelect(playerList?.get(position)?.id)
                    dismiss()
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
    }

    /**
     * Null lists and null spinners (views not found) are skipped without error.
     */
    private fun disableViews(views: MutableList<Spinner?>?) {
        views?.forEach {
            it?.isEnabled = false
        }
    }

    private fun enableViews(views: MutableList<Spinner?>?) {
        views?.forEach {
            it?.isEnabled = true
        }
    }

    /**
     * Only the close button is handled; clicks from any other view do nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_nav_close -> {
                dismiss()
            }
        }
    }
}
