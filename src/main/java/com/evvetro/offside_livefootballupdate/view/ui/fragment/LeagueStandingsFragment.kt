/*
 * Shows the current season's league table, filtered by a spinner into overall, home or away
 * records. onActivityCreated sets up an activity-scoped LeagueViewModel, the table adapter and the
 * record-type spinner. Each selection sets recordType and runs getStandingTeams. That method waits
 * for the shared league value to learn current_season_id, requests standings for that season and
 * record type, and observes the result. The result is kept in standingList and drawn by updateUI.
 * The leagueVMInit flag and the observer removals make each new selection replace the previous
 * standings observer instead of stacking another.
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
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.StandingDetailedTableListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.StandingTableListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel

class LeagueStandingsFragment: Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * Record type passed with each request; onItemSelected sets it before every call to
     * getStandingTeams.
     */
    internal var recordType = Constant.OVERALL // Default standing record type

    private var standingTableListAdapter: StandingTableListAdapter? = null
    private var standingDetailedTableListAdapter: StandingDetailedTableListAdapter? = null
    private var leagueViewModel: LeagueViewModel? = null
    /**
     * Latest list delivered by the standings observer, stored even when it is null or empty.
     */
    internal var standingList: List<Standing>? = null
    /**
     * False until a season id has been seen once; after that, each load removes the previous
     * standings observer before registering a new one.
     */
    internal var leagueVMInit = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_league_standings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onCreateView, so requireView() is the inflated layout. The view model is
        // looked up through the activity, so the same LeagueViewModel instance comes back for that
        // activity.
        super.onActivityCreated(savedInstanceState)

        //Initialize views
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE

        // View model init
        leagueViewModel =
            activity?.run {
                ViewModelProviders.of(this).get(LeagueViewModel::class.java)
            }

        // Standing teams init
        standingTableListAdapter = context?.let { StandingTableListAdapter(it) }
        standingDetailedTableListAdapter =
            context?.let {
                StandingDetailedTableListAdapter(
                    it
                )
            }

        // The list is bound to standingTableListAdapter; with a null context that adapter is null
        // and the table stays empty.
        requireView().findViewById<RecyclerView>(R.id.rv_standing_team_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this.context)
            adapter = standingTableListAdapter
        }

        // Standing record spinner init
        context?.let {
            // Entries come from the record_types array, and their order must line up with
            // positions 0 to 2 in onItemSelected.
            ArrayAdapter.createFromResource(
                it, R.array.record_types, R.layout.layout_spinner_basic_item
            ).also {
                    adapter ->
                adapter.setDropDownViewResource(R.layout.layout_spinner_basic_dropdown)
                requireView().findViewById<AppCompatSpinner>(R.id.sp_record_type)?.let {
                        spinner ->
                    spinner.adapter = adapter // Apply the adapter to the spinner
                }
            }

            // This listener is the only path into getStandingTeams, so loading starts from the
            // spinner's selection callback.
            requireView().findViewById<AppCompatSpinner>(R.id.sp_record_type)?.let {
                    spinner ->
                spinner.onItemSelectedListener = this
            }
        }
    }

    /**
     * Two-stage load: the league value supplies the season, then standings are requested for it.
     * For example, current_season_id 42 with recordType HOME leads to getSeasonStandings(42,
     * HOME). The league observer removes itself after its first callback. A null league or null
     * season id requests nothing on that callback.
     */
    private fun getStandingTeams() {
        leagueViewModel?.let {
                viewModel ->
            showProgressBar()
            viewModel.league?.observe(viewLifecycleOwner, object : Observer<League> { // To get the current league season
                override fun onChanged(league: League?) {

                    Log.d(Constant.TAG_LEAGUE_STANDINGS_FRAGMENT, "Observing league info")

                    league?.let {
                            leagueData ->
                        if(leagueData.current_season_id != null) {
                            // On the first load there is no earlier standings observer to drop.
                            // Later loads remove it so only the newest request updates the table.
                            if(leagueVMInit) { // Remove previous standing list observers
                                viewModel.standingList?.let {
                                    it.removeObservers(viewLifecycleOwner)
                                }
                            } else {
                                leagueVMInit = true
                            }

                            viewModel.getSeasonStandings(leagueData.current_season_id, recordType)
                            // Each emission hides the progress bar, caches the list and renders
                            // it, with null and empty lists going through the same path.
                            viewModel.standingList?.observe(viewLifecycleOwner, object : Observer<List<Standing>> {
                                override fun onChanged(list: List<Standing>?) {
                                    Log.d(Constant.TAG_LEAGUE_STANDINGS_FRAGMENT, "Observing standing list")
                                    hideProgressBar()
                                    standingList = list
                                    updateUI(list)
                                }
                            })
                        }
                    }
                    // Removes all league observers tied to the view lifecycle, this one included,
                    // so the league value is read once per load.
                    viewModel.league?.removeObservers(viewLifecycleOwner) // Remove update league observers
                }
            })
        }
    }

    /**
     * A null or empty list shows the message card with the standings-not-available text, and any
     * other list hides it. The table adapter gets the list either way, null included.
     */
    internal fun updateUI(list: List<Standing>?) {
        // Show/hide message cards
        if(list.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE

            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(
                context?.resources?.getString(R.string.text_standings_not_available)
            )
        } else {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        }

        standingTableListAdapter?.setDataSet(list)
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Checks which view sent the event, so only the record spinner triggers a reload and
        // selections from any other AdapterView using this listener are ignored.
        when(adapterView?.id) {
            R.id.sp_record_type -> { // Record spinner
                // Position 0 is overall, 1 is home and 2 is away. For example, position 1 sets
                // HOME and reloads, while a position outside 0 to 2 leaves recordType and the
                // table unchanged.
                when (position) {
                    0 -> {
                        recordType = Constant.OVERALL
                        getStandingTeams()
                    }
                    1 -> {
                        recordType = Constant.HOME
                        getStandingTeams()
                    }
                    2 -> {
                        recordType = Constant.AWAY
                        getStandingTeams()
                    }
                }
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
     * With no selection, recordType and the shown table stay as they were.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
