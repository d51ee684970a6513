/*
 * Shows season statistics for the league held in the activity-scoped LeagueViewModel.
 * onActivityCreated hides the message and content cards, gets the ViewModel and list adapter,
 * wires the RecyclerView, then calls getSeasonStats. That method shows the progress bar and takes
 * only the first league value: it either requests that season's stats and observes seasonStats, or
 * goes straight to updateUI(null). updateUI toggles six highlight cards and the stats list, then
 * shows exactly one of the content card or the message card.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.SeasonStats
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.KeyValueListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.view.ui.item.LeagueTopScorerItem
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel

class LeagueStatsFragment : Fragment() {
    /**
     * Null when the fragment has no activity in onActivityCreated; getSeasonStats then does
     * nothing and the progress bar is never shown.
     */
    private var leagueViewModel:LeagueViewModel? = null
    /**
     * Created once in onActivityCreated and fed again by updateUI on every stats value.
     */
    private var statsListAdapter:KeyValueListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_league_stats,container,false)
    }

    /**
     * Both cards start hidden, so until updateUI runs only the progress bar can be visible.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.GONE
        // ViewModelProviders.of(activity) returns the instance held by the activity, so every
        // fragment of that activity asking for LeagueViewModel gets the same object.
        leagueViewModel = activity?.let {
            ViewModelProviders.of(it).get(LeagueViewModel::class.java)
        }

        statsListAdapter = context?.let {
            KeyValueListAdapter(it)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_stats_list)?.apply {
            // Tells the RecyclerView that adapter changes do not alter its own size, so it skips
            // relayout of itself on updates.
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = statsListAdapter
        }

        getSeasonStats()
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when this fragment's view is destroyed.
     * If league is null, nothing is observed and the progress bar stays visible.
     */
    private fun getSeasonStats() {
        if (leagueViewModel != null) {
            showProgressBar()
            leagueViewModel!!.league?.observe(
                viewLifecycleOwner, Observer<League?> { league ->
                    Log.d(
                        Constant.TAG_LEAGUE_STATS_FRAGMENT,
                        "Observing league info"
                    )

                    // When the league has no current season id, no stats are requested and the
                    // message card says so.
                    if(league?.current_season_id!=null) {
                        // Requests stats for the current season; the result is read by observing
                        // seasonStats below.
                        leagueViewModel!!.getSeasonStats(league!!.current_season_id)
                        // This observer is never removed, so every later seasonStats value hides
                        // the progress bar and redraws the whole screen again.
                        leagueViewModel!!.seasonStats?.observe(
                            viewLifecycleOwner, Observer<SeasonStats?> { seasonStats ->
                                Log.d(
                                    Constant.TAG_LEAGUE_STATS_FRAGMENT,
                                    "Observing season stats"
                                )
                                hideProgressBar()
                                updateUI(seasonStats)
                            })
                    } else {
                        hideProgressBar()
                        updateUI(null)
                    }
                    // Drops every league observer owned by viewLifecycleOwner after the first
                    // value, so later league changes do not request stats again.
                    leagueViewModel!!.league?.removeObservers(
                        viewLifecycleOwner)
                }
            )
        }
    }

    /**
     * Each block hides its card when the field is null, otherwise shows it and fills it. The first
     * three cards take a player through setPlayer and the last three take a team through setTeam.
     * Example: stats with only a non-empty statsList leave all six cards hidden, but
     * showMessageCard still becomes false and the content card is shown. Called with null, it
     * hides everything and shows the message card.
     */
    fun updateUI(seasonStats:SeasonStats?){
        // The message card is shown only when no stats at all are available
        var showMessageCard = true
        if(seasonStats?.topscorer == null){
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_goals_player)?.visibility = View.GONE
        }else{
            showMessageCard = false
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_goals_player)?.visibility = View.VISIBLE
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_goals_player)?.setPlayer(seasonStats?.topscorer)
        }

        if(seasonStats?.assisttopscorer == null){
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_assists_player)?.visibility = View.GONE
        }else{
            showMessageCard = false
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_assists_player)?.visibility = View.VISIBLE
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_assists_player)?.setPlayer(seasonStats?.assisttopscorer)
        }

        if(seasonStats?.mostcleansheetsgoalkeeper == null){
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_clean_sheets_player)?.visibility = View.GONE
        }else{
            showMessageCard = false
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_clean_sheets_player)?.visibility = View.VISIBLE
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_clean_sheets_player)?.setPlayer(seasonStats?.mostcleansheetsgoalkeeper)
        }

        if(seasonStats?.mostgoalsteam == null){
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_goals_team)?.visibility = View.GONE
        }else{
            showMessageCard = false
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_goals_team)?.visibility = View.VISIBLE
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_goals_team)?.setTeam(seasonStats?.mostgoalsteam)
        }

        if(seasonStats?.mostconcededgoalsteam == null){
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_goals_conceded_team)?.visibility = View.GONE
        }else{
            showMessageCard = false
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_goals_conceded_team)?.visibility = View.VISIBLE
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_goals_conceded_team)?.setTeam(seasonStats?.mostconcededgoalsteam)
        }

        if(seasonStats?.mostcleansheetsteam == null){
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_clean_sheets_team)?.visibility = View.GONE
        }else{
            showMessageCard = false
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_clean_sheets_team)?.visibility = View.VISIBLE
            requireView().findViewById<LeagueTopScorerItem>(R.id.card_clean_sheets_team)?.setTeam(seasonStats?.mostcleansheetsteam)
        }

        // isNullOrEmpty is true for a null statsList, so a null list, like an empty one, does not
        // suppress the message card.
        if(!seasonStats?.statsList.isNullOrEmpty()){
            showMessageCard = false
        }
        // Called on every update, including with a null list.
        statsListAdapter?.setDataSet(seasonStats?.statsList)

        if(showMessageCard){
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(
                context?.resources?.getString(R.string.text_league_stats_not_available)
            )
            requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.GONE
        }else{
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.VISIBLE
        }
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    /**
     * Public, unlike showProgressBar, and called from both branches of the league observer.
     */
    fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
