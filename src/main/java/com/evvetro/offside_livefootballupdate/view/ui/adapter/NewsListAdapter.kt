/*
 * Feeds a RecyclerView with News items, each drawn by a NewsItem view built in code and bound with
 * the single click listener given to the constructor. The list can be replaced with setDataSet or
 * extended with addToDataSet. Both end in a full notifyDataSetChanged rather than range updates.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.News
import com.evvetro.offside_livefootballupdate.view.callback.NewsItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.NewsItem

class NewsListAdapter(val context: Context, val listener: NewsItemClickListener) :
    RecyclerView.Adapter<NewsListAdapter.ViewHolder>() {
    var dataSet: MutableList<News>? = ArrayList()
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val newsItem = NewsItem(context, null)
        newsItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(newsItem)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        dataSet?.let {
            viewHolder.newsItem.setItem(it[position], listener)
        }
    }

    internal fun setDataSet(news: MutableList<News>?) {
        dataSet = news
        notifyDataSetChanged()
    }

    /**
     * If the held list is null or empty, a new ArrayList takes its place, so an empty list passed
     * to setDataSet is left untouched. Otherwise items are appended to the caller's list in place:
     * with 10 held and 5 passed, the count becomes 15. A null argument only triggers a redraw.
     */
    internal fun addToDataSet(data: List<News>?) {
        if (dataSet == null || dataSet!!.isEmpty()) {
            dataSet = ArrayList()
        }
        data?.forEach {
            dataSet?.add(it)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataSet?.let {
            it.size
        } ?: 0
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val newsItem: NewsItem

        init {
            newsItem = view as NewsItem
        }
    }
}
