/*
 * Lets the user build a favorite-team list from a searchable list of all teams. Teams load once
 * through TeamViewModel. The first emission fills allTeamsList, resets the filtered
 * suggestedTeamsList to it and seeds favTeamsList from TeamUtility; updateUI then shows either the
 * content or a no-teams message. Typing in the search field replaces suggestedTeamsList with the
 * matching teams and shows them. Clicks from both adapters reach onItemClick, which adds the
 * tapped star row to favTeamsList, skipping names already present, or removes the tapped
 * close-circle row.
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
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.TeamUtility
import com.evvetro.offside_livefootballupdate.view.callback.ListItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FavoriteSelectedTeamListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FavoriteTeamListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

class FavoriteTeamSelectFragment : Fragment(), ListItemClickListener {

    /**
     * The full loaded list. Every search filters this list rather than the previous result.
     */
    private var allTeamsList : List<Team>? = ArrayList()
    /**
     * Holds the rows currently shown in rv_team_list: all teams after loading, or the matches of
     * the latest search. Click positions from that list index into this one.
     */
    private var suggestedTeamsList : List<Team>? = ArrayList()
    private var allTeamsListAdapter : FavoriteTeamListAdapter? = null
    private var favTeamsListAdapter : FavoriteSelectedTeamListAdapter? = null
    /**
     * Holds the selected teams in the order they were added. It is seeded from TeamUtility when
     * the teams load, then changed only by addToFavList and removeFromFavList.
     */
    var favTeamsList : MutableList<Team>? = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite_team_select, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both cards stay hidden until updateUI decides which one to show.
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.GONE

        val context = context
        if(context != null) {
            // onItemClick treats R.drawable.ic_star as an add request, and this is the same
            // drawable handed to this adapter.
            allTeamsListAdapter = FavoriteTeamListAdapter(context, this, R.drawable.ic_star)
            requireView().findViewById<RecyclerView>(R.id.rv_team_list)?.apply {
                setHasFixedSize(true)
                itemAnimator = DefaultItemAnimator()
                layoutManager = LinearLayoutManager(context)
                adapter = allTeamsListAdapter
            }


            favTeamsListAdapter = FavoriteSelectedTeamListAdapter(context, this)
            requireView().findViewById<RecyclerView>(R.id.rv_favorite_team_list)?.apply {
                setHasFixedSize(true)
                itemAnimator = DefaultItemAnimator()
                // The selected teams appear in a horizontal strip, unfiltered by the search.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = favTeamsListAdapter
            }
        }


        requireView().findViewById<TextInputEditText>(R.id.tie_search)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Filtering always starts from allTeamsList, so deleting characters widens the result
            // again. For example, the query "uni" keeps "Manchester United" and "Union Berlin"
            // because matching ignores case. An empty query matches every name and restores the
            // full list.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val suggestions = ArrayList<Team>()
                // This is assigned before it is filled. It is the same object, so the adds below
                // also land in suggestedTeamsList.
                suggestedTeamsList = suggestions

                allTeamsList?.forEachIndexed { index, team ->
                    if(team?.name?.toString()?.contains(s, ignoreCase = true) == true) {
                        allTeamsList?.let { suggestions.add(it[index]) }
                    }
                }

                allTeamsListAdapter?.setDataSet(suggestedTeamsList)
            }
        })

        // This runs after the adapters exist, so updateUI can fill them on the first emission.
        getTeams()
    }


    private fun getTeams() {
        showProgressBar()

        // The view model is scoped to this fragment, not to its activity.
        val viewModel = ViewModelProviders.of(this).get(TeamViewModel::class.java)

        viewModel?.loadTeamList()

        viewModel?.teamList?.observe(viewLifecycleOwner, object : Observer<List<Team>> {
            // Only the first emission is handled. The observer removes its registrations at the
            // end, so later teamList updates leave the user's current selection untouched.
            override fun onChanged(list: List<Team>?) {
                Log.d(Constant.TAG_FAVORITE_TEAM_SELECT_FRAGMENT, "Observing team list")

                hideProgressBar()

                allTeamsList = list
                suggestedTeamsList = list
                favTeamsList = TeamUtility().getFavTeamList(context, allTeamsList).toMutableList()

                updateUI(allTeamsList, favTeamsList)

                /** Stop observing */
                viewModel.teamList?.removeObservers(viewLifecycleOwner)
            }
        })
    }


    /**
     * A null or empty team list shows the message card with the teams-not-available text. Any
     * other list shows the content card. tv_none is visible exactly when there are no favorites.
     */
    private fun updateUI (allTeams: List<Team>?, favTeams: List<Team>?) {
        if(allTeams.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_teams_not_available))

            requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.GONE
        }
        else {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.VISIBLE
        }

        // The adapters are refreshed even with an empty or null list, so any old rows are
        // replaced.
        allTeamsListAdapter?.setDataSet(allTeams)
        favTeamsListAdapter?.setDataSet(favTeams)

        if(favTeams.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_none)?.visibility = View.VISIBLE
        }
        else {
            requireView().findViewById<TextView>(R.id.tv_none)?.visibility = View.GONE
        }
    }



    /** When user click on a list item, this callback function gets called. */
    override fun onItemClick(position: Int?, tag: String?, view: View?, resId: Int?) {
        // Any other resId is ignored.
        if(resId == R.drawable.ic_star) {
            addToFavList(position)
        }
        else if(resId == R.drawable.ic_close_circle) {
            removeFromFavList(position)
        }
    }


    /**
     * Takes the team at position from suggestedTeamsList, so a click in a filtered list adds the
     * team the user sees. For example, with favorites [Arsenal] and a search showing [Chelsea],
     * position 0 adds Chelsea and hides tv_none. A second click on Chelsea finds it at index 1
     * through searchTeam and adds nothing.
     */
    private fun addToFavList(position: Int?) {
        if(favTeamsList == null) {
            favTeamsList = ArrayList()
        }

        if(position == null || allTeamsList == null || position >= (allTeamsList?.size ?: 0)) {
            return
        }
        else {
            val team = suggestedTeamsList?.get(position)

            if(team != null && searchTeam(team.name.toString(), favTeamsList) == -1) {
                favTeamsList?.add(team)
                // The whole list is handed to the adapter again, not a single inserted row.
                favTeamsListAdapter?.setDataSet(favTeamsList)

                requireView().findViewById<TextView>(R.id.tv_none)?.visibility = View.GONE
            }
        }
    }


    /**
     * Here position indexes favTeamsList directly. A null or out-of-range position returns without
     * change. Removing the last entry shows tv_none again.
     */
    private fun removeFromFavList(position: Int?) {
        if(allTeamsList == null) {
            allTeamsList = ArrayList()
        }

        if(position == null || favTeamsList == null || position >= (favTeamsList?.size ?: 0)) {
            return
        }
        else {
            favTeamsList?.removeAt(position)
            favTeamsListAdapter?.setDataSet(favTeamsList)

            if((favTeamsList?.size ?: 0) == 0) {
                requireView().findViewById<TextView>(R.id.tv_none).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Scans the list in order and returns the index of the first entry whose name equals name. It
     * returns -1 for no match, a null list or an empty list. Null entries never match.
     */
    private fun searchTeam(name: String, teams: List<Team?>?) : Int {
        teams?.forEachIndexed { i, team ->
            if(team?.name == name) {
                return i
            }
        }

        return -1
    }


    /**
     * Shown when getTeams starts and hidden at the first emission.
     */
    private fun showProgressBar() { requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE }

    private fun hideProgressBar() { requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE }
}
