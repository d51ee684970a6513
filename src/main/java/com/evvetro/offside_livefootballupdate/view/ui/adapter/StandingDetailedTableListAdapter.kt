/*
 * Lists Standing records as LeagueStandingsDetailedTableItem rows in a RecyclerView. setDataSet
 * swaps in a new list and asks the view to rebind all rows. The count and each bind read that
 * list, and a null list yields no rows.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.view.ui.item.LeagueStandingsDetailedTableItem

class StandingDetailedTableListAdapter(val context: Context): RecyclerView.Adapter<StandingDetailedTableListAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows nothing until setDataSet is called.
     */
    private var dataSet: List<Standing>? = mutableListOf()


    internal fun setDataSet(dataSet: List<Standing>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // There is one view type, so viewType is ignored and every row gets this view, as wide as
        // the list and as tall as its content.
        val itemView = LeagueStandingsDetailedTableItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            holder.leagueStandingsTableItem.setItem(it[position])
        }
    }

    override fun getItemCount() = dataSet?.size ?: 0

    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val leagueStandingsTableItem = view as LeagueStandingsDetailedTableItem

    }

}
