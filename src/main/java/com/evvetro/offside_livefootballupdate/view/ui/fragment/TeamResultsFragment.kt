/*
 * Shows a team's past fixtures in a list, fed by a TeamViewModel that is scoped to the host
 * activity. Once the view exists, onActivityCreated hides the message card, wires the adapter into
 * the RecyclerView and then calls getFixtures. getFixtures shows the progress bar and waits for
 * team info that carries an id. It then requests results from a start-of-day UTC string and
 * observes them, so each results emission hides the progress bar and goes through updateUI.
 * updateUI switches the message card on a null or empty list and passes every list, null included,
 * to the adapter.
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
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.DateTimeUtility
import com.evvetro.offside_livefootballupdate.view.ui.adapter.TeamFixtureListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel
import java.util.Calendar

class TeamResultsFragment : Fragment() {
    private var teamViewModel: TeamViewModel? = null
    private var fixturesAdapter: TeamFixtureListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_team_results, container, false)
    }

    /**
     * Runs after onCreateView, so requireView() returns the inflated layout here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE

        // Scoping to the activity means every fragment of that activity gets the same
        // TeamViewModel, so team info loaded elsewhere is seen here.
        teamViewModel = activity?.run {
            ViewModelProviders.of(this).get(TeamViewModel::class.java)
        }

        // If there is no context, the adapter stays null: the RecyclerView gets no adapter and
        // updateUI skips setDataSet.
        fixturesAdapter = context?.let { TeamFixtureListAdapter(it) }
        requireView().findViewById<RecyclerView>(R.id.rv_fixture_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager =
                LinearLayoutManager(this.context)
            adapter = fixturesAdapter
        }

        // Called last so the adapter is already attached before any result reaches updateUI.
        getFixtures()
    }

    private fun getFixtures() {
        teamViewModel ?.apply {
            Log.d(Constant.TAG_TEAM_RESULTS_FRAGMENT, "Observing team info")
            showProgressBar()

            teamInfo?.observe(viewLifecycleOwner, Observer {
                if(it?.id != null)
                {
                    val dateTimeUtility = DateTimeUtility()
                    val inPattern = "yyyy-MM-dd HH:mm:ss"
                    val cal = Calendar.getInstance()
                    // The output pattern fixes the time part at 00:00:00, and only the date comes
                    // from the converted current time, so the request is tied to the day rather
                    // than to the moment.
                    val currentDateUTCString =  dateTimeUtility.convertFromLocalDateTimeToUTC(cal.time, inPattern, "yyyy-MM-dd 00:00:00")
                    // Inside apply, this resolves to the view model's getTeamResults.
                    getTeamResults(it.id, currentDateUTCString)
                    // The results observer is registered only once an id exists; until results
                    // emit, the progress bar stays visible.
                    results?.observe(viewLifecycleOwner, Observer {
                        Log.d(Constant.TAG_TEAM_RESULTS_FRAGMENT, "Observing team results")
                        hideProgressBar()
                        updateUI(it)
                    })
                    // Detaching after the first team with an id means results are requested only
                    // once per view, and later team changes are ignored.
                    teamInfo?.removeObservers(viewLifecycleOwner)
                }
            })
        }
    }

    fun updateUI(fixtures : List<Fixture>?)
    {
        // A null list and an empty list are treated alike and both show the not-available message.
        if (fixtures.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_fixtures_not_available))
        }
        else
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE

        // Runs on both branches, so an empty or null result also replaces whatever the adapter
        // held before.
        fixturesAdapter?.setDataSet(fixtures)
    }

    private fun showProgressBar()
    {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    fun hideProgressBar()
    {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
