/*
 * Shows the comments for the fixture held in FixtureViewModel. The view model comes from the
 * activity, so this fragment reads the same fixtureById data as other fragments of that activity
 * that use it. getFixtureComments waits for the fixture and asks the view model for its comments
 * by ID. It then renders each comment-list emission through updateUI, which chooses between the
 * list and a message.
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
import com.evvetro.offside_livefootballupdate.service.model.Comment
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FixtureCommentListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.FixtureViewModel


class FixtureCommentsFragment : Fragment() {

    private var fixtureViewModel: FixtureViewModel? = null
    private var commentListAdapter: FixtureCommentListAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fixture_comments, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This stays null if the fragment has no activity, and then getFixtureComments starts
        // nothing.
        fixtureViewModel = activity?.let { ViewModelProviders.of(it).get(FixtureViewModel::class.java) }
        commentListAdapter = context?.let { FixtureCommentListAdapter(it) }

        requireView().findViewById<RecyclerView>(R.id.rv_comment_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = commentListAdapter
        }

        getFixtureComments()
    }


    /**
     * The fixture observer removes itself after its first emission, so comments are requested once
     * per view. The inner comment observer stays attached, and each new list is rendered with the
     * status of that first fixture. For example, fixture id 42 arrives, getComments(42) is called,
     * commentList emits an empty list, and the message card appears.
     */
    private fun getFixtureComments() {
        fixtureViewModel?.let { vm ->
            showProgressBar()

            /** Fetch fixture details by fixture ID */
            vm.fixtureById?.observe(viewLifecycleOwner, object :
                    Observer<Fixture?> {
                override fun onChanged(fixture: Fixture?) {
                    Log.d(Constant.TAG_FIXTURE_COMMENTS_FRAGMENT, "Observing fixture by ID")

                    // A fixture without an ID requests no comments.
                    if(fixture?.id != null) {
                        vm.getComments(fixture.id)

                        vm.commentList?.observe(viewLifecycleOwner, object :
                                Observer<List<Comment>?> {
                            override fun onChanged(list: List<Comment>?) {
                                Log.d(Constant.TAG_FIXTURE_COMMENTS_FRAGMENT, "Observing match comments")

                                hideProgressBar()
                                updateUI(fixture.time?.status, list)
                            }
                        })
                    }

                    /** Stop observing */
                    vm.fixtureById?.removeObservers(viewLifecycleOwner)
                }
            })
        }
    }


    /**
     * An empty or null list shows the message card. The status is compared as text with
     * Constant.MATCH_STATUS_NS, ignoring case, and a match picks the match-not-started text. A
     * null status yields a null string, which does not match, so it gets the
     * comments-not-available text.
     */
    fun updateUI (fixtureStatus: Any?, commentList: List<Comment>?) {
        if(commentList.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE

            if(fixtureStatus?.toString().equals(Constant.MATCH_STATUS_NS, ignoreCase = true)) {
                requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_match_not_started))
            }
            else {
                requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(context?.resources?.getString(R.string.text_comments_not_available))
            }
        }
        else {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        }

        // The adapter is set even when the list is empty, so rows from an earlier list are
        // cleared.
        commentListAdapter?.setDataSet(commentList)
    }


    private fun showProgressBar() { requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE }

    /**
     * Called only when a comment list arrives.
     */
    fun hideProgressBar() { requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE }
}
