/*
 * Renders StatCompare entries in a RecyclerView using StatsCompareItem rows. setDataSet replaces
 * the list and rebinds all rows, while getItemCount and onBindViewHolder read from that list. A
 * null list counts as empty.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.StatCompare
import com.evvetro.offside_livefootballupdate.view.ui.item.StatsCompareItem

class StatCompareListAdapter(val context: Context): RecyclerView.Adapter<StatCompareListAdapter.ViewHolder>() {

    /**
     * Defaults to an empty list so the adapter can be attached before any data arrives.
     */
    private var dataSet: List<StatCompare>? = mutableListOf()


    internal fun setDataSet(dataSet: List<StatCompare>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = StatsCompareItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            // Binds the entry at this position; RecyclerView only requests positions under the
            // current count.
            holder.statsCompareItem.setItem(it[position])
        }
    }

    override fun getItemCount() = dataSet?.size ?: 0

    inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

        val statsCompareItem = view as StatsCompareItem

    }

}
