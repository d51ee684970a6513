/*
 * Presents StandingTeam entries as StandingsShortTableTeamItem rows in a RecyclerView. A caller
 * sets the list with setDataSet, which redraws all rows. getItemCount and onBindViewHolder then
 * read that same list.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.StandingTeam
import com.evvetro.offside_livefootballupdate.view.ui.item.StandingsShortTableTeamItem

class StandingShortTableTeamListAdapter(val context: Context): RecyclerView.Adapter<StandingShortTableTeamListAdapter.ViewHolder>() {

    /**
     * Empty at first, so zero rows appear before the first setDataSet call.
     */
    private var dataSet: List<StandingTeam>? = mutableListOf()


    internal fun setDataSet(dataSet: List<StandingTeam>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Built without inflating against parent, so the params are set here: full width, with
        // height taken from the content.
        val itemView = StandingsShortTableTeamItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            // Hands the whole StandingTeam to the row to display.
            holder.standingsShortTableTeamItem.setItem(it[position])
        }
    }

    override fun getItemCount() = dataSet?.size ?: 0

    inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

        val standingsShortTableTeamItem = view as StandingsShortTableTeamItem

    }

}
