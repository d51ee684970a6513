/*
 * Loads the league list when the fragment's activity is created and shows it in a list, or shows a
 * message card when there are no leagues. onActivityCreated hides the card, gets the
 * LeagueViewModel, attaches the adapter to the list and calls getCompetitions. That call shows the
 * progress bar, requests the list and observes leagueList; each delivery hides the progress bar
 * and passes the data to updateUI, which shows or hides the card and hands the data to the
 * adapter.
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
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.CompetitionListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel

class HomeLeaguesFragment : Fragment() {

    private var leaguesViewModel: LeagueViewModel? = null
    private var competitionListAdapter: CompetitionListAdapter? = null
    /**
     * False until the first getCompetitions call; later calls remove this view's observers from
     * leagueList before observing again, so earlier observers do not stay attached.
     */
    private var leaguesVMInit = false

    /**
     * Holds the last delivered list; it is only written here and then passed straight to updateUI.
     */
    private var competitionList: List<League>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_leagues, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Hidden at start so the card only appears after a null or empty delivery.
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE

        leaguesViewModel = ViewModelProviders.of(this).get(LeagueViewModel::class.java)
        // Null when there is no context, which makes the later setDataSet call a no-op.
        competitionListAdapter = context?.let { CompetitionListAdapter(it) }

        requireView().findViewById<RecyclerView>(R.id.rv_competitions_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = competitionListAdapter
        }
        getCompetitions()
    }

    private fun getCompetitions() {
        leaguesViewModel?.let { viewModel ->
            showProgressBar()

            // The first call has nothing to remove, so it only sets the flag.
            if (leaguesVMInit) viewModel.leagueList?.removeObservers(viewLifecycleOwner)
            else leaguesVMInit = true

            viewModel.loadLeagueList()

            // Observed after loadLeagueList, so the observer attaches to whatever leagueList
            // holds after the request.
            viewModel.leagueList
                ?.observe(viewLifecycleOwner, object : Observer<List<League>?> {
                    override fun onChanged(data: List<League>?) {

                        Log.d(Constant.TAG_HOME_COMPETITIONS_FRAGMENT, "Observing leagues")

                        // Hidden on every delivery, including a null one.
                        hideProgressBar()

                        competitionList = data
                        updateUI(competitionList)
                    }
                })
        }
    }

    private fun updateUI(leagues: List<League>?) {
        // A null list takes the same branch as an empty one and shows the
        // competitions-not-available message.
        when (leagues.isNullOrEmpty()) {
            true -> {
                requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility =
                    View.VISIBLE

                requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                    ?.setItem(context?.resources?.getString(R.string.text_competitions_not_available))
            }
            else -> {
                requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility =
                    View.GONE
            }
        }

        // The adapter gets the list in both branches, null and empty included.
        competitionListAdapter?.setDataSet(leagues)
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
