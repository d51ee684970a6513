/*
 * Shows the transfer history of the player held in the activity-scoped PlayerViewModel.
 * onActivityCreated hides the message card, builds the adapter and the RecyclerView, then calls
 * getPlayerInfo. getPlayerInfo waits for the first playerInfo value, passes its id to
 * getPlayerTransfers and stops observing. getPlayerTransfers asks the ViewModel for that player's
 * transfers, observes playerTransfers once and hands the list to the adapter. The progress bar is
 * shown at the start of each of the two stages and hidden when that stage's value arrives.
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
import com.evvetro.offside_livefootballupdate.service.model.PlayerTransfer
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.PlayerTransferListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.PlayerViewModel

class PlayerInfoFragment : Fragment(){
    private var playerViewModel:PlayerViewModel? = null
    private var playerTransferListAdapter:PlayerTransferListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_player_info,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        // The activity scope means every fragment of the same activity gets this same
        // PlayerViewModel instance.
        playerViewModel = activity?.let {
            ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        // The adapter exists only if context is non-null; otherwise the RecyclerView gets a null
        // adapter and updateUITransfers does nothing.
        context?.apply {
            playerTransferListAdapter = PlayerTransferListAdapter(this)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_player_transfer_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = playerTransferListAdapter
        }

        getPlayerInfo()
    }

    private fun getPlayerInfo(){
        // Inside apply the ViewModel is the innermost receiver, so playerInfo is the ViewModel's;
        // the transfers are requested through this fragment's own getPlayerTransfers.
        playerViewModel?.apply {
            showProgressBar()
            // A null player still ends the wait, and a null id is then passed on to
            // getPlayerTransfers.
            playerInfo?.observe(viewLifecycleOwner, Observer { player ->
                Log.d(Constant.TAG_PLAYER_INFO_FRAGMENT,"Observing player info")
                hideProgressBar()
                this@PlayerInfoFragment.getPlayerTransfers(player?.id)
                // Removes every playerInfo observer owned by viewLifecycleOwner, so only the first
                // value starts a transfers request.
                playerInfo?.removeObservers(viewLifecycleOwner)
            })
        }
    }

    /**
     * Inside apply the ViewModel is the innermost receiver, so the call below goes to the
     * ViewModel's getPlayerTransfers, not back into this method.
     */
    fun getPlayerTransfers(playerId: Any?){
        playerViewModel?.apply {
            showProgressBar()
            getPlayerTransfers(playerId)
            // The observer is removed after its first value, so each call of this method handles
            // one transfers emission.
            playerTransfers?.observe(viewLifecycleOwner, Observer { transfers ->
                Log.d(Constant.TAG_PLAYER_INFO_FRAGMENT,"Observing player transfers")
                hideProgressBar()
                updateUITransfers(transfers)
                playerTransfers?.removeObservers(viewLifecycleOwner)
            })
        }
    }

    /**
     * Public, and it passes a null list through to the adapter unchanged.
     */
    fun updateUITransfers(list: List<PlayerTransfer>?){
        playerTransferListAdapter?.setDataSet(list)
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
