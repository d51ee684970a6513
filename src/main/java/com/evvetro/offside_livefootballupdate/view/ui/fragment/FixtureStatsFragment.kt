/*
 * Shows a fixture's head-to-head statistics in a vertical list, or a message card when there are
 * none. onActivityCreated takes the FixtureViewModel scoped to the host activity, so it reads the
 * fixture that activity already holds. It then wires a StatCompareListAdapter into the
 * RecyclerView and calls getFixtureStats. That method waits for the first fixture, requests its
 * stats and passes each stats emission to updateUIStats, which chooses between the list and the
 * message.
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
import com.evvetro.offside_livefootballupdate.service.model.StatCompare
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.StatCompareListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.FixtureViewModel

class FixtureStatsFragment : Fragment() {

    // Fields
    private var fixtureViewModel: FixtureViewModel? = null

    // Adapters
    private var statCompareListAdapter: StatCompareListAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fixture_stats, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The message card starts hidden, so it appears only once updateUIStats has seen an empty
        // or null result.
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE

        // Scoping by activity rather than by this fragment gives the same instance the host uses;
        // if activity is null the field stays null and getFixtureStats does nothing.
        fixtureViewModel =
            activity?.let { ViewModelProviders.of(it).get(FixtureViewModel::class.java) }

        statCompareListAdapter =
            context?.let { StatCompareListAdapter(it) }

        // RecyclerView
        requireView().findViewById<RecyclerView>(R.id.rv_fixture_stats)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            // vertical layout manager
            layoutManager = LinearLayoutManager(context)
            // set the custom adapter to the RecyclerView
            adapter = statCompareListAdapter
        }

        getFixtureStats()
    }

    private fun getFixtureStats() {
        fixtureViewModel?.let { fixtureViewModel ->

            showProgressBar()
            // Only the first fixture emission is used: after handling it, the observer removes
            // every observer this view lifecycle has on fixtureById, so later fixture updates
            // neither start another stats request nor add a second stats observer.
            fixtureViewModel.fixtureById?.observe(viewLifecycleOwner, object : Observer<Fixture> {
                override fun onChanged(fixture: Fixture?) {

                    Log.d(Constant.TAG_FIXTURE_STATS_FRAGMENT, "Observing Fixture by ID")
                    fixture?.id?.let {
                        // The stats observer is attached only after this request, and it is bound
                        // to viewLifecycleOwner, so it stops when the view is destroyed.
                        fixtureViewModel.getFixtureStats(it)

                        fixtureViewModel.fixtureStats?.observe(viewLifecycleOwner, object : Observer< List<StatCompare> >{
                            override fun onChanged(statsList: List<StatCompare>?) {
                                Log.d(Constant.TAG_FIXTURE_STATS_FRAGMENT, "Observing Fixture Info")
                                hideProgressBar()
                                updateUIStats(fixture?.time?.status, statsList)
                            }
                        })
                    }

                    fixtureViewModel.fixtureById?.removeObservers(viewLifecycleOwner)
                }
            })
        }
    }

    internal fun updateUIStats(matchStatus: Any?, stats: List<StatCompare>?) {
        // Null and empty lists are handled alike. If matchStatus.toString() equals
        // Constant.MATCH_STATUS_NS, the not-started text is shown; an empty list with any other
        // status, or with a null status, shows the stats-not-available text.
        if (stats == null || stats.isEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility =
                View.VISIBLE

            requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                ?.setItem(
                    if (matchStatus?.toString() == Constant.MATCH_STATUS_NS) {
                        context?.resources?.getString(R.string.text_match_not_started)
                    } else {
                        context?.resources?.getString(R.string.text_fixture_stats_not_available)
                    }
                )

        } else {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility =
                View.GONE
        }
        // The adapter receives the list in both branches, including when it is null or empty.
        statCompareListAdapter?.setDataSet(stats)
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility =
            View.VISIBLE
    }

    internal fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility =
            View.GONE
    }

}
