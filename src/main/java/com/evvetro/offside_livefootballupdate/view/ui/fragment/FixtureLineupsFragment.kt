/*
 * Shows the starting lineup, bench, manager and formation of one team of a match at a time, and
 * switches between home and away when a team logo is tapped. Data comes from a FixtureViewModel
 * shared with the activity: getLineups observes the fixture once, then asks the view model for
 * lineups and observes that result. The fixture and lineupList fields cache the latest values that
 * the update methods read. selectedTeam decides which side those methods show, so onClick sets it
 * before refreshing. Tapping a player stores it on the view model and opens a stats dialog.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.service.model.LineupList
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.callback.LineupItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.BenchPlayerListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FixtureLineupListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.FixtureViewModel

class FixtureLineupsFragment : Fragment(), View.OnClickListener, LineupItemClickListener {

    private var fixtureViewModel: FixtureViewModel? = null

    /**
     * Last fixture delivered by the view model; the update methods read it instead of taking
     * parameters, so it must be assigned before they run.
     */
    var fixture: Fixture? = null
    /**
     * Last lineups delivered by the view model; it stays null until the lineup observer fires, so
     * lineup and bench updates before then pass null to the adapters.
     */
    var lineupList: LineupList? = null
    private var lineupListAdapter: FixtureLineupListAdapter? = null
    private var benchListAdapter: BenchPlayerListAdapter? = null
    /**
     * Starts on the home team; onClick only ever assigns Constant.HOME or Constant.AWAY.
     */
    private var selectedTeam = Constant.HOME

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fixture_lineup, container, false)
    }

    /**
     * Runs after onCreateView has returned the layout, so requireView() is safe here; getLineups
     * is called last because it needs the view model and both adapters to exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Init view listeners
        requireView().findViewById<ImageView>(R.id.iv_local_team_logo)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_visitor_team_logo)?.setOnClickListener(this)

        // Hide content initially
        requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.GONE

        // Init ViewModel
        fixtureViewModel = activity?.let { ViewModelProviders.of(it).get(FixtureViewModel::class.java) }

        // Init adapters
        lineupListAdapter = context?.let {
            // Passing this as the listener routes player taps from both lists back to onItemClick;
            // if context is null the adapter stays null and later setDataSet calls are skipped.
            FixtureLineupListAdapter(it, this)
        }
        benchListAdapter = context?.let { BenchPlayerListAdapter(it, this) }

        // Init recyclerview
        requireView().findViewById<RecyclerView>(R.id.rv_lineup_list)?.apply {
            this.setHasFixedSize(true)
            this.itemAnimator = DefaultItemAnimator()
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = lineupListAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rv_bench_player_list)?.apply {
            this.setHasFixedSize(true)
            this.itemAnimator = DefaultItemAnimator()
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = benchListAdapter
        }

        getLineups()
    }

    /**
     * If the view model is null nothing happens, not even the progress bar.
     */
    private fun getLineups() {
        fixtureViewModel?.let { vm ->
            showProgressBar()
            vm.fixtureById?.observe(viewLifecycleOwner, Observer { matchFixture ->
                Log.d(Constant.TAG_FIXTURE_LINEUPS_FRAGMENT, "Observing fixture by ID")
                fixture = matchFixture
                updateUILogos()
                updateUIManager()
                updateButtonBackground()

                // Lineups are only requested when the match id and both team ids are non-null; the
                // visitor id is checked but not passed on.
                matchFixture?.id?.let { matchId ->
                    matchFixture.localTeam?.id?.let { localId ->
                        matchFixture.visitorTeam?.id?.let {
                            Log.d(Constant.TAG_FIXTURE_LINEUPS_FRAGMENT, "Observing match lineups")
                            vm.getLineups(matchId, localId, matchFixture.localteam_formation, matchFixture.visitorteam_formation)

                            // Registered inside the fixture callback; because the fixture
                            // observers are removed right after, this runs once and only one
                            // lineup observer is added.
                            vm.lineupList?.observe(viewLifecycleOwner, Observer { matchLineups ->
                                hideProgressBar()
                                lineupList = matchLineups
                                updateUILineups()
                                updateUIBench()
                            })
                        }
                    }
                }

                // Removing the fixture observers after the first delivery means later fixture
                // changes do not redraw the screen and do not stack extra lineup observers.
                vm.fixtureById?.removeObservers(viewLifecycleOwner)
            })
        }
    }

    /**
     * Both logos use the same options, with ic_team_full as the error image; the !! throws if a
     * logo view is missing from the layout.
     */
    private fun updateUILogos() {
        // Update local team logo
        Glide.with(this)
                .applyDefaultRequestOptions(
                        RequestOptions()
                                .error(R.drawable.ic_team_full)
                )
                .load(
                        fixture?.localTeam?.logo_path?.toString()
                )
                .into(requireView().findViewById<ImageView>(R.id.iv_local_team_logo)!!)

        // Update away team logo
        Glide.with(this)
                .applyDefaultRequestOptions(
                        RequestOptions()
                                .error(R.drawable.ic_team_full)
                )
                .load(
                        fixture?.visitorTeam?.logo_path?.toString()
                )
                .into(requireView().findViewById<ImageView>(R.id.iv_visitor_team_logo)!!)
    }

    private fun updateUIManager() {
        // Case-insensitive match, so any casing of the home constant shows the local coach and
        // formation; every other value falls to the visitor branch.
        if (selectedTeam.equals(Constant.HOME, true)) {
            requireView().findViewById<TextView>(R.id.tv_manager_name)?.text = fixture?.localCoach?.common_name?.toString()
            requireView().findViewById<TextView>(R.id.tv_formation)?.text = fixture?.localteam_formation?.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_manager_name)?.text = fixture?.visitorCoach?.common_name?.toString()
            requireView().findViewById<TextView>(R.id.tv_formation)?.text = fixture?.visitorteam_formation?.toString()
        }
    }

    private fun updateUILineups() {
        // The empty state is decided by homeLineup alone, even when the away team is selected:
        // with away chosen and homeLineup empty, the message card is shown over the away data.
        if (lineupList?.homeLineup.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.GONE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE
            // A status equal to Constant.MATCH_STATUS_NS ignoring case gives the not-started
            // message; any other status, including null, gives the not-available message.
            if (fixture?.time?.status?.toString().equals(Constant.MATCH_STATUS_NS, true)) {
                requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_match_not_started))
            } else {
                requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_lineups_not_available))
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        }

        // The adapter gets the selected side's list whether the content card or the message card
        // is visible, so switching teams keeps the list ready.
        if (selectedTeam.equals(Constant.HOME, true)) {
            lineupListAdapter?.setDataSet(lineupList?.homeLineup)
        } else {
            lineupListAdapter?.setDataSet(lineupList?.awayLineup)
        }
    }

    private fun updateUIBench() {
        if (selectedTeam.equals(Constant.HOME, true)) {
            benchListAdapter?.setDataSet(lineupList?.homeBench)
        } else {
            benchListAdapter?.setDataSet(lineupList?.awayBench)
        }
    }

    private fun updateButtonBackground() {
        // Unlike the other update methods this compares exactly, so only the exact constants
        // change the highlighted logo.
        if (selectedTeam == Constant.HOME) {
            requireView().findViewById<ImageView>(R.id.iv_local_team_logo)?.setBackgroundResource(R.drawable.bg_gradient_ripple_primary_rectangle_rounded_56dp)
            requireView().findViewById<ImageView>(R.id.iv_visitor_team_logo)?.setBackgroundResource(R.drawable.bg_primary_ripple_primary_variant_oval)
        } else if (selectedTeam == Constant.AWAY) {
            requireView().findViewById<ImageView>(R.id.iv_visitor_team_logo)?.setBackgroundResource(R.drawable.bg_gradient_ripple_primary_rectangle_rounded_56dp)
            requireView().findViewById<ImageView>(R.id.iv_local_team_logo)?.setBackgroundResource(R.drawable.bg_primary_ripple_primary_variant_oval)
        }
    }

    /**
     * Both branches refresh in the same order after setting selectedTeam, so each update method
     * reads the new side.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.iv_local_team_logo -> {
                selectedTeam = Constant.HOME
                updateUIManager()
                updateUILineups()
                updateUIBench()
                updateButtonBackground()
            }
            R.id.iv_visitor_team_logo -> {
                selectedTeam = Constant.AWAY
                updateUIManager()
                updateUILineups()
                updateUIBench()
                updateButtonBackground()
            }
        }
    }

    /**
     * The cast throws on a null player; the catch then skips the dialog, so nothing opens for a
     * null item.
     */
    override fun onItemClick(player: Lineup?) {
        activity?.let { appCompatActivity ->
            try {
                // Set before show so the dialog can read the chosen player from the shared view
                // model.
                fixtureViewModel?.lineupSelectedPlayer = player as Lineup

                val playerStatsDialogFragment = FixtureLineupPlayerStatsFragment()
                playerStatsDialogFragment.show(appCompatActivity.supportFragmentManager, Constant.TAG_LINEUP_PLAYER_STATS_FRAGMENT)
            } catch(error: Exception) {
                error.printStackTrace()
            }
        }
    }

    /**
     * Shown in getLineups and hidden only when the lineup observer fires.
     */
    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
