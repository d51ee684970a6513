/*
 * Shows a team's stats screen. Once the activity-shared TeamViewModel delivers team info, the team
 * id and active seasons are kept and the seasons fill a spinner. Each season picked in the spinner
 * triggers a stats request, and its result fills a key-stats card, a key/value list and a short
 * standings table. All three cards start hidden and appear only when their data is non-null. The
 * progress bar shows while loading and hides when stats arrive or when the team has no season.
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
import com.evvetro.offside_livefootballupdate.service.model.KeyValue
import com.evvetro.offside_livefootballupdate.service.model.Season
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.model.TeamShortStats
import com.evvetro.offside_livefootballupdate.service.model.TeamStats
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.KeyValueListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.TeamSeasonListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.StandingsShortTableItem
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

class TeamStatsFragment : Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * Both adapters are built in onActivityCreated once a context exists and stay null before
     * that, so every use goes through safe calls.
     */
    private var statsListAdapter: KeyValueListAdapter? = null

    private var seasonListAdapter: TeamSeasonListAdapter? = null
    private var teamViewModel : TeamViewModel? = null
    /**
     * Filled from team info in the same order the seasons adapter receives it, so a spinner
     * position indexes straight into this list in onItemSelected.
     */
    var activeSeasons: List<Season>?=null
    /**
     * Kept untyped and passed unchanged to the ViewModel's stats request together with a season
     * id.
     */
    var teamId: Any? = null
    /**
     * False until the first stats observer is attached; after that, each new season request first
     * removes the previous observers.
     */
    private var statsVMInit = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_team_stats, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cards start hidden so no empty card shows before its data arrives.
        requireView().findViewById<ConstraintLayout>(R.id.card_seasons)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.card_key_stats)?.visibility = View.GONE
        requireView().findViewById<StandingsShortTableItem>(R.id.card_standings)?.visibility = View.GONE

        seasonListAdapter = context?.let { TeamSeasonListAdapter(it) }
        statsListAdapter = context?.let { KeyValueListAdapter(it) }

        // Scoped to the host activity rather than this fragment, so the team info it holds is
        // shared with that activity.
        teamViewModel = activity?.let { ViewModelProviders.of(it).get(TeamViewModel::class.java) }

        requireView().findViewById<AppCompatSpinner>(R.id.sp_seasons)?.let {
            it.adapter = seasonListAdapter

            it.onItemSelectedListener = this
        }

        requireView().findViewById<RecyclerView>(R.id.rv_stats_list)?.apply {
            setHasFixedSize(true)

            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)

            adapter = statsListAdapter
        }

        getTeam()
    }

    private fun getTeam(){
        teamViewModel?.let {viewModel->
            showProgressBar()
            // The observer removes itself after its first call, so team info sets up the seasons
            // once per view even if the LiveData emits again. A null team clears teamId and
            // activeSeasons, which hides the seasons card.
            viewModel.teamInfo?.observe(viewLifecycleOwner, object : Observer<Team?> {
                override fun onChanged(team: Team?) {
                    Log.d(Constant.TAG_TEAM_STATS_FRAGMENT, "Observing team info")

                    teamId = team?.id
                    activeSeasons = team?.activeSeasons

                    updateUISeasons()

                    viewModel.teamInfo?.removeObservers(viewLifecycleOwner)
                }

            })
        }
    }

    private fun getTeamStats(seasonId: Any?){
        teamViewModel?.let {viewModel->
            showProgressBar()

            // Without both a team id and a season id, no stats are requested.
            if (teamId != null && seasonId != null) {
                // Removing the old observers before a new request keeps repeated selections from
                // stacking observers that would each redraw the cards.
                if (statsVMInit) {
                    viewModel.teamShortStats?.removeObservers(viewLifecycleOwner)
                } else {
                    statsVMInit = true
                }
                viewModel.getTeamStats(teamId, seasonId)

                viewModel.teamShortStats?.observe(viewLifecycleOwner, object : Observer<TeamShortStats?> {
                    // Each emission replaces all three sections at once. A null result hides the
                    // key-stats and standings cards and hands null to the list adapter.
                    override fun onChanged(teamShortStats: TeamShortStats?) {
                        Log.d(Constant.TAG_TEAM_STATS_FRAGMENT, "Observing teams stats")
                        hideProgressBar()
                        updateUIKeyStats(teamShortStats?.stats)
                        updateUIStats(teamShortStats?.statsList)
                        updateUIStandings(teamShortStats?.standings)
                    }

                })
            }

        }
    }

    /**
     * An empty or null list hides the seasons card and ends the loading state, because no season
     * can be selected after it. The adapter gets a mutable copy of the list, or null.
     */
    internal fun updateUISeasons() {
        if (activeSeasons.isNullOrEmpty()) {
            // No season can be selected, so no stats load.
            hideProgressBar()
            requireView().findViewById<ConstraintLayout>(R.id.card_seasons)?.visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.card_seasons)?.visibility = View.VISIBLE
        }
        seasonListAdapter?.setDataSet(activeSeasons?.toMutableList())

        // Moves the spinner to the first season. Selections reach onItemSelected, which loads that
        // season's stats.
        requireView().findViewById<AppCompatSpinner>(R.id.sp_seasons)?.setSelection(0)
    }

    private fun updateUIKeyStats(stats: TeamStats?){
        if(stats==null){
            requireView().findViewById<ConstraintLayout>(R.id.card_key_stats)?.visibility = View.GONE
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.card_key_stats).visibility = View.VISIBLE

            // Each value is shown through toString, and a null field sets null text.
            requireView().findViewById<TextView>(R.id.tv_w_d_l_value)?.text = stats.wdl?.toString()
            requireView().findViewById<TextView>(R.id.tv_pos_value)?.text = stats.avg_ball_possession_percentage?.toString()
            requireView().findViewById<TextView>(R.id.tv_gf_ga_value)?.text = stats.gfga?.toString()
            requireView().findViewById<TextView>(R.id.tv_cs_value)?.text = stats.cs?.toString()
        }
    }
    private fun updateUIStats(stats: List<KeyValue>?){
        // The list is passed as it is, including null.
        statsListAdapter?.setDataSet(stats)
    }

    private fun updateUIStandings(standings: Standing?){
        if(standings==null){
            requireView().findViewById<StandingsShortTableItem>(R.id.card_standings)?.visibility = View.GONE
        }else{
            requireView().findViewById<StandingsShortTableItem>(R.id.card_standings)?.visibility = View.VISIBLE
            requireView().findViewById<StandingsShortTableItem>(R.id.card_standings)?.setItem(standings)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Nothing to do here
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        //Use the selected season to get stats
        if (activeSeasons != null && position < activeSeasons!!.size && activeSeasons!![position] != null) {
            val season = activeSeasons!![position]
            getTeamStats(season?.id)
        }
    }
    private fun showProgressBar(){
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }
    private  fun hideProgressBar(){
        // GONE removes the bar from the layout instead of leaving its space empty.
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

}
