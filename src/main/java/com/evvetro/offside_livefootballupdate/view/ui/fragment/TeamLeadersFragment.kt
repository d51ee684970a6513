/*
 * Shows a team's top players for a chosen season and category, using a TeamViewModel scoped to the
 * host activity. Setup hides the season, scorer-type and message cards, makes this fragment the
 * listener for two spinners, and reads team info once to get the team id and its active seasons.
 * updateUISeasons fills the season spinner. A season selection in onItemSelected stores
 * selectedSeasonId and calls getTopScorers, which requests the leaders and observes topScorers.
 * Changing either spinner later repeats that request with the new season or category, and at most
 * one topScorers observer is live at a time.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Season
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.model.TopScorer
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.LeaderListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.TeamSeasonListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

class TeamLeadersFragment : Fragment(), AdapterView.OnItemSelectedListener{

    private var teamViewModel: TeamViewModel? = null
    private var leaderListAdapter: LeaderListAdapter? = null
    private var seasonListAdapter: TeamSeasonListAdapter? = null
    /**
     * False until getTopScorers has run once; after that, each call removes the previous
     * topScorers observers before adding a new one, so a reload doesn't leave earlier observers
     * redrawing the list.
     */
    private var leadersVMInit = false

    /**
     * Set only from the season spinner's selection; until then no leaders request can be made.
     */
    private var selectedSeasonId: Any? = null
    /**
     * Starts as the goal category, which matches spinner position 0, so the first season selection
     * requests goal scorers.
     */
    private var selectedScorerType: String? = Constant.GOAL_SCORERS

    /**
     * Filled from team info in getActiveSeasons; onItemSelected reads both values.
     */
    internal var teamId: Any? = null
    internal var activeSeasons: List<Season>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_team_leaders, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.card_seasons)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.card_scorers)?.visibility = View.GONE
        teamViewModel = activity?.let { ViewModelProviders.of(it).get(TeamViewModel::class.java) }

            context?.let {
                leaderListAdapter = LeaderListAdapter(it)
                seasonListAdapter = TeamSeasonListAdapter(context)

                // The scorer-type choices come from the top_scorers string array; onItemSelected
                // maps them by position, so that array's order decides which category each row
                // requests.
                ArrayAdapter.createFromResource(it, R.array.top_scorers, R.layout.layout_spinner_basic_item).also {
                    it.setDropDownViewResource(R.layout.layout_spinner_basic_dropdown)
                    requireView().findViewById<AppCompatSpinner>(R.id.sp_top_scorers)?.apply {
                        this.adapter = it
                        this.onItemSelectedListener = this@TeamLeadersFragment
                    }
                }
                requireView().findViewById<AppCompatSpinner>(R.id.sp_seasons)?.apply {
                    this.adapter = seasonListAdapter
                    this.onItemSelectedListener = this@TeamLeadersFragment
                }
            }

        requireView().findViewById<RecyclerView?>(R.id.rv_top_scorer_list)?.apply {
            this.setHasFixedSize(true)
            this.itemAnimator = DefaultItemAnimator()
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = leaderListAdapter
        }
        getActiveSeasons()
    }

    private fun getActiveSeasons(){
        if (teamViewModel != null) {
            showProgressBar()
            // Handles only the first team info value, even a null one, because the observers are
            // removed at the end. A null team leaves teamId and the seasons null, and
            // updateUISeasons then takes its empty-seasons path.
            teamViewModel?.teamInfo?.observe(viewLifecycleOwner, object : Observer<Team?> {
                override fun onChanged(teamInfo: Team?) {
                    Log.d(Constant.TAG_TEAM_LEADERS_FRAGMENT, "Observing team info")
                    teamId = teamInfo?.id
                    activeSeasons = teamInfo?.activeSeasons
                    updateUISeasons()
                    teamViewModel?.teamInfo?.removeObservers(viewLifecycleOwner)
                }
            })
        }
    }

    private fun getTopScorers() {
        if (teamViewModel != null) {
            showProgressBar()
            // On the first call only the flag is set, since nothing is being observed yet.
            if (leadersVMInit)teamViewModel?.topScorers?.removeObservers(viewLifecycleOwner) else leadersVMInit = true
            // Repeats the callers' checks so the non-null assertions below cannot throw.
            if (teamId != null && selectedSeasonId != null && selectedScorerType != null) {
                teamViewModel?.getTopScorers(teamId!!, selectedSeasonId!!, selectedScorerType!!)
                // Every topScorers value, not just the first, hides the progress bar and redraws
                // the leaders list.
                teamViewModel?.topScorers?.observe(viewLifecycleOwner, object : Observer<List<TopScorer>?> {
                    override fun onChanged(scorers: List<TopScorer>?) {
                        Log.d(Constant.TAG_TEAM_LEADERS_FRAGMENT, "Observing top scorers")
                        hideProgressBar()
                        updateUITopScorers(scorers)
                    }
                })
            }
        }
    }

    /**
     * With no active seasons, both selection cards are hidden and, as no leaders can load, the
     * message card says so. The season adapter is still given the list so stale entries are
     * cleared.
     */
    internal fun updateUISeasons() {
        if (activeSeasons.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout?>(R.id.card_seasons)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout?>(R.id.card_scorers)?.visibility = View.GONE
            hideProgressBar()
            updateUITopScorers(null)
        } else {
            requireView().findViewById<ConstraintLayout?>(R.id.card_seasons)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout?>(R.id.card_scorers)?.visibility = View.VISIBLE
        }
        seasonListAdapter?.setDataSet(activeSeasons?.toMutableList())
        // Leaders load through the season spinner's onItemSelected callback, which reads the
        // season at the selected position from activeSeasons.
        requireView().findViewById<AppCompatSpinner>(R.id.sp_seasons)?.setSelection(0)
    }

    private fun updateUITopScorers(topScorers: List<TopScorer>?) {
        // Null and empty lists are treated alike.
        if (topScorers.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem?>(R.id.card_message)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem?>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_leaderboard_not_available))
        } else {
            requireView().findViewById<ErrorMessageItem?>(R.id.card_message)?.visibility = View.GONE
        }
        // Runs in both branches, so a null list clears the leaders shown before.
        leaderListAdapter?.setDataSet(topScorers)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        /**
         * Update the selected season or scorer type and reload the leaders
         */
        when(parent?.id){
            // The index check ignores positions past the end of activeSeasons: with three seasons,
            // position 3 leaves selectedSeasonId unchanged.
            R.id.sp_seasons -> if(!activeSeasons.isNullOrEmpty() && position < activeSeasons?.size ?: 0){
                selectedSeasonId = activeSeasons?.get(position)?.id
                if (teamId != null && selectedSeasonId != null && selectedScorerType != null)getTopScorers()
            }
            // Acts only once team, season and type are all known; a category picked before any
            // season has been selected is not stored.
            R.id.sp_top_scorers -> if (teamId != null && selectedSeasonId != null && selectedScorerType != null) {
                // Positions 0 to 3 map to goal, assist, yellow-card and red-card leaders; any
                // other position does nothing.
                when (position) {
                    0 -> {
                        selectedScorerType = Constant.GOAL_SCORERS
                        getTopScorers()
                    }
                    1 -> {
                        selectedScorerType = Constant.ASSIST_SCORERS
                        getTopScorers()
                    }
                    2 -> {
                        selectedScorerType = Constant.YELLOWCARD_SCORERS
                        getTopScorers()
                    }
                    3 -> {
                        selectedScorerType = Constant.REDCARD_SCORERS
                        getTopScorers()
                    }
                }
            }
        }
    }

    /**
     * With nothing selected, the previous season and category are kept and no reload happens.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        return
    }

    private fun showProgressBar(){
        requireView().findViewById<ProgressBar?>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar?>(R.id.progress_bar)?.visibility = View.GONE
    }

}
