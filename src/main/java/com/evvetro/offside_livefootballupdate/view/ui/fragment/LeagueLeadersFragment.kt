/*
 * Shows a ranked list of players for the current league season, in one of four leader categories
 * picked from a spinner. onActivityCreated sets up an activity-scoped LeagueViewModel, the list
 * adapter and the spinner. Each spinner selection stores a category in scorerType and runs
 * getTopScorers. That method first reads the shared league value to get its season, then asks the
 * view model for leaders of that season and category, and observes the result into updateUI. The
 * leagueVMInit flag and the observer removals make a new selection replace the previous top-scorer
 * observer instead of adding another.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.TopScorer
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.LeaderListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel

class LeagueLeadersFragment : Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * Category sent with each request; onItemSelected sets it before every call to getTopScorers,
     * so this default is overwritten before any fetch.
     */
    internal var scorerType = Constant.GOAL_SCORERS // Default type

    private var leaderListAdapter: LeaderListAdapter? = null
    private var leagueViewModel: LeagueViewModel? = null
    /**
     * Stays false until a season id has been seen once; after that, each run of getTopScorers
     * drops the previous top-scorer observer before adding a new one.
     */
    internal var leagueVMInit = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_league_leaders, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onCreateView, so requireView() returns the inflated layout here. Getting the
        // view model from the activity gives back the same LeagueViewModel instance for that
        // activity.
        super.onActivityCreated(savedInstanceState)

        //Initialize views
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE

        // View model init
        leagueViewModel =
            activity?.run { ViewModelProviders.of(this).get(LeagueViewModel::class.java) }

        // Player list init
        leaderListAdapter = context?.let {
            LeaderListAdapter(
                it
            )
        }

        // Uses the adapter created just above; if context was null that adapter is null and the
        // list shows nothing.
        requireView().findViewById<RecyclerView>(R.id.rv_player_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this.context)
            adapter = leaderListAdapter
        }

        // Spinners init
        context?.let {
            // Entries come from the top_scorers array, and their order must match positions 0 to 3
            // in onItemSelected.
            ArrayAdapter.createFromResource(
                it, R.array.top_scorers, R.layout.layout_spinner_basic_item
            ).also {
                    adapter ->
                adapter.setDropDownViewResource(R.layout.layout_spinner_basic_dropdown)
                requireView().findViewById<AppCompatSpinner>(R.id.sp_top_scorers)?.let {
                        spinner ->
                    spinner.adapter = adapter // Apply the adapter to the spinner
                }
            }

            // This listener is the only caller of getTopScorers, so loading starts from the
            // spinner's selection callback.
            requireView().findViewById<AppCompatSpinner>(R.id.sp_top_scorers)?.let {
                    spinner ->
                spinner.onItemSelectedListener = this
            }
        }
    }

    /**
     * Two-stage load: league supplies current_season_id, then the view model is asked for leaders
     * of that season and scorerType. The league observer removes itself after its first callback,
     * whatever the value, so later league changes do not trigger reloads. A null league or null
     * season id requests nothing on that callback.
     */
    private fun getTopScorers() {
        leagueViewModel?.let {
                viewModel ->
            showProgressBar()
            viewModel.league?.observe(viewLifecycleOwner, object : Observer<League> { // To get the current league season
                override fun onChanged(league: League?) {

                    Log.d(Constant.TAG_LEAGUE_LEADERS_FRAGMENT, "Observing league info")

                    league?.let {
                            leagueData ->
                        if(leagueData.current_season_id != null) {
                            // On the first run no top-scorer observer from this fragment exists
                            // yet. On later runs the old one is removed so only the newest request
                            // updates the list.
                            if(leagueVMInit) { // Remove previous top scorer observers
                                viewModel.topScorers?.let {
                                    it.removeObservers(viewLifecycleOwner)
                                }
                            } else {
                                leagueVMInit = true
                            }

                            viewModel.getTopScorers(leagueData.current_season_id, scorerType)
                            // Each emission hides the progress bar and renders the result, null
                            // and empty lists included.
                            viewModel.topScorers?.observe(viewLifecycleOwner, object : Observer<List<TopScorer>> {
                                override fun onChanged(scorers: List<TopScorer>?) {
                                    Log.d(Constant.TAG_LEAGUE_LEADERS_FRAGMENT, "Observing top scorers")
                                    hideProgressBar()
                                    updateUI(scorers)
                                }
                            })
                        }
                    }
                    // Removes every league observer owned by the view lifecycle, this one
                    // included, after one value has been handled.
                    viewModel.league?.removeObservers(viewLifecycleOwner) // Remove update league observers
                }
            })
        }
    }

    /**
     * A null or empty list shows the message card with the not-available text, and any other list
     * hides it. The adapter gets the list in both cases, null included.
     */
    internal fun updateUI(scorers: List<TopScorer>?) {
        // Show/hide message cards
        if(scorers.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_leaderboard_not_available))
        } else {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        }
        leaderListAdapter?.setDataSet(scorers)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Maps position 0 to goals, 1 to assists, 2 to yellow cards and 3 to red cards. For
        // example, picking the third entry (position 2) sets YELLOWCARD_SCORERS and reloads, while
        // any other position does nothing.
        when (position) {
            0 -> {
                scorerType = Constant.GOAL_SCORERS
                getTopScorers()
            }
            1 -> {
                scorerType = Constant.ASSIST_SCORERS
                getTopScorers()
            }
            2 -> {
                scorerType = Constant.YELLOWCARD_SCORERS
                getTopScorers()
            }
            3 -> {
                scorerType = Constant.REDCARD_SCORERS
                getTopScorers()
            }
        }
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * With no selection, scorerType and the loaded list stay as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
