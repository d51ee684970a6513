/*
 * Shows TopScorer entries as LeaderItem rows in a RecyclerView, one entry per row in list order.
 * setDataSet replaces the list and calls notifyDataSetChanged, so all rows are rebound from the
 * new list. A null list shows nothing.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.TopScorer
import com.evvetro.offside_livefootballupdate.view.ui.item.LeaderItem

class LeaderListAdapter(
    val context: Context
) : RecyclerView.Adapter<LeaderListAdapter.ViewHolder>() {

    /**
     * Starts as an empty list rather than null, though setDataSet may still store null.
     */
    private var dataSet: List<TopScorer>? = arrayListOf()

    internal fun setDataSet(dataSet: List<TopScorer>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val dataSet = this.dataSet
        return if (dataSet != null) {
            dataSet.size
        } else 0
    }

    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val leaderItem = (view as LeaderItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LeaderItem(context, null).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows appear in list order because position maps straight to a list index, with no
        // sorting here.
        val dataSet = this.dataSet
        if (dataSet != null)
            holder.leaderItem.setItem(dataSet[position])
    }
}
