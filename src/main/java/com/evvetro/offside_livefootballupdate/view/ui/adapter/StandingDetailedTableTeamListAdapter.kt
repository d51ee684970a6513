/*
 * Feeds StandingTeam entries into a RecyclerView as StandingsDetailedTableTeamItem rows. Each
 * setDataSet call replaces the list and rebinds everything, since notifyDataSetChanged says
 * nothing about which rows changed.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.StandingTeam
import com.evvetro.offside_livefootballupdate.view.ui.item.StandingsDetailedTableTeamItem

class StandingDetailedTableTeamListAdapter(val context: Context): RecyclerView.Adapter<StandingDetailedTableTeamListAdapter.ViewHolder>() {

    private var dataSet: List<StandingTeam>? = mutableListOf()


    internal fun setDataSet(dataSet: List<StandingTeam>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // No layout is inflated; the row is a custom view made from the context given to the
        // adapter.
        val itemView = StandingsDetailedTableTeamItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            holder.tableTeamItem.setItem(it[position])
        }
    }

    /**
     * A null list counts as zero rows, so nothing is bound.
     */
    override fun getItemCount() = dataSet?.size ?: 0

    inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

        /**
         * The cast cannot fail here because this adapter creates no other view type.
         */
        val tableTeamItem = view as StandingsDetailedTableTeamItem

    }

}
