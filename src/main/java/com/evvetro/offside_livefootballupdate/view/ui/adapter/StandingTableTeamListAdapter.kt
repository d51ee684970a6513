/*
 * Displays StandingTeam entries as StandingsTableTeamItem rows in a RecyclerView. The list given
 * to setDataSet controls how many rows exist and what each shows. A new list triggers a rebind of
 * every row.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.StandingTeam
import com.evvetro.offside_livefootballupdate.view.ui.item.StandingsTableTeamItem

class StandingTableTeamListAdapter(val context: Context): RecyclerView.Adapter<StandingTableTeamListAdapter.ViewHolder>() {

    private var dataSet: List<StandingTeam>? = mutableListOf()


    /**
     * Stores the caller's list itself, so later changes to it show only after another notify call.
     */
    internal fun setDataSet(dataSet: List<StandingTeam>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every row uses this one custom view, filling the width and wrapping its content.
        val itemView = StandingsTableTeamItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            holder.standingsTableTeamItem.setItem(it[position])
        }
    }

    override fun getItemCount() = dataSet?.size ?: 0

    inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

        val standingsTableTeamItem = view as StandingsTableTeamItem

    }

}
