/*
 * Shows a team's fixtures in a list. It reads both the team and its fixtures from a TeamViewModel
 * scoped to the host activity, so it sees the team that another screen loaded. onActivityCreated
 * sets up the list and then calls getFixtures. getFixtures waits for team info that carries an id,
 * requests fixtures for that id and a date built from the current time, and then observes the
 * fixtures LiveData. Each fixtures emission hides the progress bar and passes the list to
 * updateUI, which shows either the list or a message card.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.DateTimeUtility
import com.evvetro.offside_livefootballupdate.view.ui.adapter.TeamFixtureListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel
import java.util.Calendar

class TeamFixturesFragment : Fragment() {

    /**
     * Null when the fragment has no activity; getFixtures then does nothing, so no request is made
     * and the progress bar is never shown.
     */
    private var teamViewModel: TeamViewModel? = null
    /**
     * Null when there is no context; the list then has no adapter and updateUI's data call is
     * skipped.
     */
    private var fixturesAdapter: TeamFixtureListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_team_fixtures, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stays hidden until updateUI learns whether any fixtures came back.
        requireView().findViewById<ErrorMessageItem?>(R.id.card_message)?.visibility = View.GONE
        teamViewModel = activity?.let { ViewModelProviders.of(it).get(TeamViewModel::class.java) }
        fixturesAdapter = context?.let { TeamFixtureListAdapter(it) }
        requireView().findViewById<RecyclerView?>(R.id.rv_fixture_list)?.apply {
            this.setHasFixedSize(true)
            this.itemAnimator = DefaultItemAnimator()
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = fixturesAdapter
        }
        getFixtures()
    }

    private fun getFixtures(){
        if (teamViewModel != null){
            Log.d(Constant.TAG_TEAM_FIXTURES_FRAGMENT, "Observing team info")
            showProgressBar()
            // Reacts to the first teamInfo value with an id. Observers are removed once that value
            // has started the fixtures request, so later team changes don't start another one.
            teamViewModel?.teamInfo?.observe(viewLifecycleOwner, object : Observer<Team> {
                override fun onChanged(team: Team?) {
                    if (team?.id != null){
                        // Passes the current device time to DateTimeUtility with an input pattern
                        // and an output pattern whose time part is written as 00:00:00, so the
                        // value sent with the request carries a midnight time.
                        var date = DateTimeUtility().convertFromLocalDateTimeToUTC(Calendar.getInstance().time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd 00:00:00")
                        teamViewModel?.getTeamFixtures(team.id!!, date)
                        // Registered only after the request has started; every later fixtures
                        // value, not just the first, refreshes the list.
                        teamViewModel?.fixtures?.observe(viewLifecycleOwner, object : Observer<List<Fixture>?>{
                            override fun onChanged(fixtures: List<Fixture>?) {
                                Log.d(Constant.TAG_TEAM_FIXTURES_FRAGMENT, "Observing team fixtures")
                                hideProgressBar()
                                updateUI(fixtures)
                            }
                        })
                        teamViewModel?.teamInfo?.removeObservers(viewLifecycleOwner)
                    }
                }
            })
        }
    }

    internal fun updateUI(fixtures: List<Fixture>?) {
        // Null and empty results are treated alike: the message card shows the
        // fixtures-not-available text.
        if (fixtures.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem?>(R.id.card_message)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem?>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_fixtures_not_available))
        } else {
            requireView().findViewById<ErrorMessageItem?>(R.id.card_message)?.visibility = View.GONE
        }
        // Runs in both branches, so a null or empty result also replaces whatever the adapter held
        // before.
        fixturesAdapter?.setDataSet(fixtures)
    }



    private fun showProgressBar(){
        requireView().findViewById<ProgressBar?>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        requireView().findViewById<ProgressBar?>(R.id.progress_bar)?.visibility = View.GONE
    }
}
