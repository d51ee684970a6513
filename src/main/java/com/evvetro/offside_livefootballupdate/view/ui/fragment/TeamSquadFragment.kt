/*
 * Shows a team's coach and its player list, fed by the TeamViewModel shared through the host
 * activity. onActivityCreated hides both cards, attaches the squad adapter and calls getSquad.
 * getSquad shows the progress bar and handles one teamInfo emission: it passes the coach to the
 * manager card and, when there is an id, requests the squad and observes squadList. updateUISquad
 * decides whether the manager card or the message card is visible, and it always hands the list to
 * the adapter.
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
import com.evvetro.offside_livefootballupdate.service.model.Coach
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.SquadListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.view.ui.item.TeamManagerItem
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

class TeamSquadFragment : Fragment() {
    private var teamViewModel: TeamViewModel? = null
    private var squadListAdapter: SquadListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_team_squad, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        // The manager card stays hidden until a non-empty squad arrives; updateUIManager fills it
        // but never changes its visibility.
        requireView().findViewById<TeamManagerItem>(R.id.card_manager)?.visibility = View.GONE

        teamViewModel = activity?.run {
            ViewModelProviders.of(this).get(TeamViewModel::class.java)
        }

        // If there is no context, no adapter is created and updateUISquad skips setDataSet.
        context?.let { squadListAdapter = SquadListAdapter(it) }
        requireView().findViewById<RecyclerView>(R.id.rv_squad_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager =
                LinearLayoutManager(
                    this.context
                )
            adapter = squadListAdapter
        }
        getSquad()
    }

    private fun getSquad() {
        teamViewModel ?.apply {
            showProgressBar()
            teamInfo?.observe(viewLifecycleOwner, Observer {
                Log.d(Constant.TAG_TEAM_SQUAD_FRAGMENT, "Observing team info")
                // The coach is set on every handled emission, before the id check, even a null
                // one.
                updateUIManager(it?.coach)
                if(it?.id != null)
                {
                    // With a single Int argument, this resolves to the view model's getSquad, not
                    // to this fragment's getSquad with no parameters.
                    getSquad(it.id)
                    squadList?.observe(viewLifecycleOwner, Observer {
                        Log.d(Constant.TAG_TEAM_SQUAD_FRAGMENT, "Observing squad list")
                        hideProgressBar()
                        updateUISquad(it)
                    })
                }
                // This sits outside the id check, so only the first teamInfo emission is handled.
                // If that emission has no id, no squad is requested and the progress bar stays
                // visible.
                teamInfo?.removeObservers(viewLifecycleOwner)
            })
        }
    }

    fun updateUIManager(coach : Coach?)
    {
        requireView().findViewById<TeamManagerItem>(R.id.card_manager)?.setItem(coach)
    }

    fun updateUISquad(squadList : List<Player>?)
    {
        // An empty or null squad also hides the manager card, so a coach is shown only alongside a
        // player list.
        if (squadList.isNullOrEmpty()) {
            requireView().findViewById<TeamManagerItem>(R.id.card_manager)?.visibility = View.GONE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_squad_not_available))
        }
        else
        {
            requireView().findViewById<TeamManagerItem>(R.id.card_manager)?.visibility = View.VISIBLE
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        }
        // Runs on both branches, so a null or empty squad also replaces the adapter's earlier
        // contents.
        squadListAdapter?.setDataSet(squadList)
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
