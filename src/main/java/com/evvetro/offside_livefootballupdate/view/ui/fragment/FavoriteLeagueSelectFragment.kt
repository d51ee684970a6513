/*
 * Lets the user pick favorite leagues. It loads the league list once through LeagueViewModel and
 * works out the starting favorites from the ids that LeagueRepository returns. It shows all
 * leagues in a vertical list and the favorites in a horizontal strip. Typing in the search field
 * narrows the vertical list, and taps on an item's star or close icon add or remove favorites. The
 * three list fields are shared by the search, click and load paths. The adapters must exist before
 * getLeagues runs, because updateUI pushes data into them.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.repository.LeagueRepository
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.LeagueUtility
import com.evvetro.offside_livefootballupdate.view.callback.ListItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FavoriteCompetitionListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FavoriteSelectedCompetitionListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel

class FavoriteLeagueSelectFragment : Fragment(),
    ListItemClickListener {

    /**
     * Full unfiltered league list from the last delivery of the view model.
     */
    private var allLeaguesList: List<League>? = ArrayList()
    /**
     * What the vertical adapter currently shows, so adapter positions from star clicks index into
     * this list, not into allLeaguesList.
     */
    private var suggestedLeaguesList: MutableList<League>? = ArrayList()
    /**
     * Current favorites in the order they were added; the horizontal adapter displays this list
     * and uses the same positions.
     */
    var favLeaguesList: MutableList<League>? = ArrayList()

    private var allLeaguesListAdapter: FavoriteCompetitionListAdapter? = null
    private var favLeaguesListAdapter: FavoriteSelectedCompetitionListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_favorite_league_select, container, false)


    /*
        This event is fired after onCreateView(). On this fragment,
        it is used to set up adapters and recycler views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Start with content visible and the message hidden; updateUI may flip both once data
        // arrives.
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
            visibility = View.GONE
        }

        requireView().findViewById<ConstraintLayout>(R.id.card_content)?.apply {
            visibility = View.VISIBLE
        }

        // Without a context no adapters are created, and every later adapter?.setDataSet call
        // silently does nothing.
        context?.let {
            allLeaguesListAdapter = FavoriteCompetitionListAdapter(it, this)
            requireView().findViewById<RecyclerView>(R.id.rv_league_list)?.apply {
                setHasFixedSize(true)
                this.itemAnimator = DefaultItemAnimator()
                this.layoutManager = LinearLayoutManager(it)
                this.adapter = allLeaguesListAdapter
            }

            favLeaguesListAdapter = FavoriteSelectedCompetitionListAdapter(it, this)
            requireView().findViewById<RecyclerView>(R.id.rv_favorite_league_list)?.apply {
                setHasFixedSize(true)
                this.itemAnimator = DefaultItemAnimator()
                // Horizontal so the favorites appear as a single scrolling row above the full
                // list.
                this.layoutManager =
                    LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
                this.adapter = favLeaguesListAdapter
            }
        }

        requireView().findViewById<TextInputEditText>(R.id.tie_search)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                // do nothing
            }

            // Rebuilds the suggestions from scratch on each change with a case-insensitive
            // substring match on the name, e.g. typing "pre" keeps "Premier League". Empty text
            // matches every league with a name.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // A fresh list is needed here so the filtering never adds to the list object that
                // allLeaguesList refers to.
                suggestedLeaguesList = ArrayList()
                allLeaguesList?.let { allLeagues ->
                    for (index in allLeagues.indices) {
                        allLeagues[index]?.let { league ->
                            val suggestedLeagueName = league.name
                            if (suggestedLeagueName != null && suggestedLeagueName.toString().contains(
                                    charSequence,
                                    ignoreCase = true
                                )
                            ) {
                                suggestedLeaguesList?.add(allLeagues[index])
                            }
                        }
                    }
                }
                allLeaguesListAdapter?.setDataSet(suggestedLeaguesList)
            }
        })

        // Runs last so both adapters are ready when the observer calls updateUI.
        this.getLeagues()
    }

    private fun getLeagues(){
        this.showProgressBar()

        // Scoped to this fragment, so the view model lasts as long as the fragment does.
        val leagueViewModel = ViewModelProviders.of(this).get(LeagueViewModel::class.java)

        leagueViewModel?.loadLeagueList()

        leagueViewModel?.leagueList?.observe(
            viewLifecycleOwner,
            object : Observer<List<League>?>{
                // Acts as a one-shot listener: after the first delivery it removes all observers,
                // so later emissions of leagueList are not shown.
                override fun onChanged(leagues: List<League>?) {
                    // update UI
                    Log.d(Constant.TAG_FAVORITE_LEAGUE_SELECT_FRAGMENT, "Observing league list")
                    hideProgressBar()

                    allLeaguesList = leagues
                    // Until the first keystroke, the suggestions are the same list object as
                    // allLeaguesList.
                    suggestedLeaguesList = leagues as MutableList<League>?
                    favLeaguesList = LeagueUtility()
                        .getFavLeagueList(leagues, LeagueRepository().getFavLeagueIds(context)).toMutableList()
                    // Both the full list and the favorites start unfiltered.
                    updateUI(allLeaguesList, favLeaguesList)

                    // remove observers
                    leagueViewModel?.leagueList?.removeObservers(viewLifecycleOwner)
                }

            }
        )

    }

    /*
        Shows either the competition lists or the error message,
        and passes the lists to the adapters.
     */
    private fun updateUI(allLeagues: List<League>?, favLeagues: List<League>?) {

        /*
           Hide the layout that displays the list of retrieved competitions & show the error message layout
           if no competition is retrieved from the repo.
        */
        if (allLeagues == null || allLeagues.isEmpty()) {
            // An empty or null league list swaps the content card for the "competitions not
            // available" message.
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                setItem(
                    this@FavoriteLeagueSelectFragment.context?.resources?.getString(R.string.text_competitions_not_available)
                )
            }
            requireView().findViewById<ConstraintLayout>(R.id.card_content)?.apply {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                visibility = View.GONE
            }
            requireView().findViewById<ConstraintLayout>(R.id.card_content)?.apply {
                visibility = View.VISIBLE
            }
        }

        // The "none" label is shown whenever there are no favorites, including a null list.
        if (favLeagues == null || favLeagues.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_none)?.apply {
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_none)?.apply {
                visibility = View.GONE
            }
        }

        allLeaguesListAdapter?.setDataSet(allLeagues)
        favLeaguesListAdapter?.setDataSet(favLeagues)
    }

    override fun onItemClick(position: Int?,
                             tag: String?,
                             view: View?,
                             resId: Int?) {
        // The drawable id reported by the clicked item decides the action; any other id is
        // ignored.
        when (resId) {
            R.drawable.ic_star -> {
                // Add competition to favorite leagues
                addToFavList(position)
            }
            R.drawable.ic_close_circle -> {
                // Remove competition from favorite leagues
                removeFromFavList(position)
            }
        }
    }

    private fun addToFavList(position: Int?){
        if (favLeaguesList == null){
            favLeaguesList = ArrayList()
        }
        if (position != null
            && allLeaguesList != null
            && position < (allLeaguesList?.size ?: 0)){

            // Reading from the filtered list keeps the tapped row and the added league in step,
            // e.g. with two search matches, position 1 is the second match.
            val data: League? = suggestedLeaguesList?.get(position)

            if (data != null){
                // Duplicates are kept out by exact name match, so a league already present is not
                // added again.
                if (searchLeague(data.name.toString(), favLeaguesList) == -1){
                    favLeaguesList?.add(data)
                    favLeaguesListAdapter?.setDataSet(favLeaguesList)

                    requireView().findViewById<TextView>(R.id.tv_none)?.apply {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Position refers to the horizontal favorites list, which shows favLeaguesList directly.
     */
    private fun removeFromFavList(position: Int?) {
        if (allLeaguesList == null) {
            allLeaguesList = ArrayList()
        }

        if (position != null
            && favLeaguesList != null
            && position < (favLeaguesList?.size ?: 0)) {

            favLeaguesList?.removeAt(position)

            // update
            favLeaguesListAdapter?.setDataSet(favLeaguesList)

            // show textView if no league is left in favorite league list
            val count = favLeaguesList?.size ?: 0
            // Removing the last favorite brings back the "none" label that addToFavList hides.
            if (count == 0) {
                requireView().findViewById<TextView>(R.id.tv_none).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Linear scan that returns the index of the first league whose name equals name exactly and
     * case-sensitively. Returns -1 for a null list or when nothing matches.
     */
    private fun searchLeague(name: String, leagues: List<League>?): Int {
        leagues?.let { list ->
            for (index in list.indices) {
                if (leagues[index]?.name == name) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Shown before loading starts and hidden only by the first observer delivery.
     */
    private fun showProgressBar(){
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            visibility = View.VISIBLE
        }
    }

    private fun hideProgressBar(){
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            visibility = View.GONE
        }
    }

}
