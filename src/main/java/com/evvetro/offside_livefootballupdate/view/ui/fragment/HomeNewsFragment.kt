/*
 * Shows a paged list of news items. The first page is requested with no timestamp, and each page
 * that arrives is appended to NewsListAdapter. The last item's publishedAt from each page is
 * stored in lastPublishedAt. The scroll listener passes that value back to getNews when the list
 * stops at its bottom. An empty or null page clears lastPublishedAt and detaches the observer,
 * which ends paging. Tapping an item passes it to NewsDetailsFragment and shows that fragment
 * through the activity's fragment manager.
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
import com.evvetro.offside_livefootballupdate.service.model.News
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.callback.NewsItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.NewsListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.NewsViewModel

class HomeNewsFragment : Fragment(), NewsItemClickListener {

    private var newsViewModel: NewsViewModel? = null
    private var newsListAdapter: NewsListAdapter? = null
    /**
     * Set to true once the first observer is attached, so each later getNews call first removes
     * the previous observer and only one callback appends each page.
     */
    private var newsVMInit = false
    /**
     * Paging cursor holding the publishedAt of the last item received; null means no further page
     * is requested on scroll.
     */
    var lastPublishedAt: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_news, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Nothing in this fragment makes the error card visible again.
        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
            visibility = View.GONE
        }

        // Scoped to this fragment, not the activity.
        newsViewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)

        // With a null context the adapter stays null, and the RecyclerView is given a null
        // adapter.
        context?.let {
            newsListAdapter = NewsListAdapter(it, this)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_news_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = newsListAdapter
        }

        // Loads the next page once the list has been scrolled to the bottom
        requireView().findViewById<RecyclerView>(R.id.rv_news_list)?.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // canScrollVertically(1) returns false only at the bottom edge, and the IDLE
                    // check fires once per stop instead of during a fling. The null check blocks
                    // requests after an empty page.
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && lastPublishedAt != null) {
                        getNews(lastPublishedAt)
                    }
                }
            })

        }

        // A null publishedAt asks the view model for the first page.
        getNews(null)

    }

    private fun getNews(publishedAt: String?) {

        showProgressBar()

        newsViewModel?.let { viewModel ->

            if (newsVMInit) viewModel.newsList?.removeObservers(viewLifecycleOwner)
            else newsVMInit = true

            // The old observer is removed before this request and a new one is attached after it,
            // so a result is delivered to at most one callback.
            viewModel.getNewsList(publishedAt)
            viewModel.newsList?.observe(viewLifecycleOwner, object : Observer<List<News?>> {

                override fun onChanged(newsList: List<News?>?) {
                    Log.d(Constant.TAG_HOME_NEWS_FRAGMENT, "Observing news list")
                    hideProgressBar()

                    if (!newsList.isNullOrEmpty()) {
                        // For example, with a 20-item page the cursor becomes item 19's
                        // publishedAt; if that item or its date is null, the cursor is null and
                        // scrolling stops loading.
                        lastPublishedAt = newsList[newsList.size - 1]?.publishedAt?.toString()
                        updateUI(newsList)
                    } else {
                        lastPublishedAt = null
                        // Detaching here means this empty value is not delivered again, for
                        // instance after the view restarts.
                        viewModel.newsList?.removeObservers(viewLifecycleOwner)
                    }
                }
            })
        }
    }

    internal fun updateUI(newsList: List<News?>) {
        // Appends to the rows already shown, so a 10-item page after 20 shown rows gives 30 rows.
        newsListAdapter?.addToDataSet(newsList as List<News>)
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            visibility = View.VISIBLE
        }
    }

    internal fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            visibility = View.GONE
        }
    }

    override fun onNewsItemClick(news: News?) {
        val newsDetFragment = NewsDetailsFragment()

        var bundle = Bundle()
        // The item travels as a Serializable under Constant.NEWS; when there is no activity,
        // nothing is shown.
        bundle.putSerializable(Constant.NEWS, news)
        newsDetFragment.arguments = bundle

        activity?.supportFragmentManager?.apply {
            newsDetFragment.show(this, Constant.TAG_NEWS_DETAILS_FRAGMENT)
        }
    }
}
