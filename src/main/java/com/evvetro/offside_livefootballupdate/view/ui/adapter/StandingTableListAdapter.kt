/*
 * Shows Standing records in a RecyclerView as StandingsTableItem rows. setDataSet stores the list
 * and forces a full rebind, after which the row count and each bound row come from that list.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.view.ui.item.StandingsTableItem

class StandingTableListAdapter(val context: Context): RecyclerView.Adapter<StandingTableListAdapter.ViewHolder>() {

    private var dataSet: List<Standing>? = mutableListOf()


    /**
     * Null is accepted and shows as an empty list.
     */
    internal fun setDataSet(dataSet: List<Standing>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = StandingsTableItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            // Position ranges from 0 to getItemCount() minus 1; with five standings that is 0 to
            // 4.
            holder.standingsTableItem.setItem(it[position])
        }
    }

    override fun getItemCount() = dataSet?.size ?: 0

    inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

        /**
         * Holds the typed row view so that binding needs no lookup or cast.
         */
        val standingsTableItem = view as StandingsTableItem

    }

}
