/*
 * Shows a fixture's events in a RecyclerView, or a message card when there are none. The fragment
 * gets FixtureViewModel from the activity, builds the list adapter with itself as the
 * EventVideoPlayClickListener, and then calls getFixtureEvents. A play click from a list row
 * reaches onPlayButtonClick. That method opens FixtureEventVideoHighlightFragment as a bottom
 * sheet, passing the clicked video's location.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Event
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.callback.EventVideoPlayClickListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FixtureEventListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.FixtureViewModel

class FixtureEventsFragment : Fragment(), EventVideoPlayClickListener {

    private var eventListAdapter: FixtureEventListAdapter? = null
    private var fixtureViewModel: FixtureViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fixture_events, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The model is scoped to the activity, so other fragments of the same activity share it
        // instead of this fragment owning it.
        fixtureViewModel = activity?.run {
            ViewModelProviders.of(this)
                .get(FixtureViewModel::class.java)
        }
        // Passing this fragment as the listener routes each row's play button to
        // onPlayButtonClick. With no context the adapter stays null, and the RecyclerView gets no
        // adapter.
        eventListAdapter = context?.let { FixtureEventListAdapter(it, this) }
        requireView().findViewById<RecyclerView>(R.id.rv_event_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = eventListAdapter
        }
        getFixtureEvents()
    }

    /**
     * Shows the progress bar only when the view model was obtained in onActivityCreated.
     */
    private fun getFixtureEvents() {
        if(fixtureViewModel != null){
            showProgressBar()
        }
    }

    /**
     * A null or empty list shows the message card, and the status picks its text. A status whose
     * string form equals MATCH_STATUS_NS, ignoring case, gives the not-started text. Any other
     * status, including null (because a null string never equals a non-null one), gives the
     * comments-not-available text. A non-empty list hides the card. The adapter receives the list
     * in both cases.
     */
    private fun updateUI(fixtureStatus: Any?, eventList: List<Event>?) {
        if (eventList.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                this.visibility = View.VISIBLE
            }
            if (fixtureStatus?.toString().equals(Constant.MATCH_STATUS_NS, ignoreCase = true)) {
                requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                    setItem(this@FixtureEventsFragment.context?.resources?.getString(R.string.text_match_not_started))
                }
            } else {
                requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                    setItem(this@FixtureEventsFragment.context?.resources?.getString(R.string.text_comments_not_available))
                }
            }
        } else {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                this.visibility = View.GONE
            }
        }
        eventListAdapter?.setDataSet(eventList)
    }

    /**
     * Each click creates a new bottom sheet. The location is stored under Constant.LOCATION, the
     * key FixtureEventVideoHighlightFragment reads when it builds its player. Nothing is shown if
     * this fragment has no activity.
     */
    override fun onPlayButtonClick(location: String?) {
        val videoHighlightFragment = FixtureEventVideoHighlightFragment()
        val bundle = Bundle()
        bundle.putString(Constant.LOCATION, location)
        videoHighlightFragment.arguments = bundle
        // The tag identifies the sheet in the activity's fragment manager.
        activity?.supportFragmentManager?.let { videoHighlightFragment.show(it, Constant.TAG_EVENT_VIDEO_HIGHLIGHT_FRAGMENT) }
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            this.visibility = View.VISIBLE
        }
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            this.visibility = View.GONE
        }
    }
}
