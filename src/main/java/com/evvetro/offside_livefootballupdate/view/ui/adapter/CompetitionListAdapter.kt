/*
 * Lists League entries in a RecyclerView, one full-width LeagueItem per entry. onCreateViewHolder
 * builds the item view in code rather than from a layout, and onBindViewHolder passes it the
 * League at its position. setDataSet replaces the list and calls notifyDataSetChanged, so every
 * visible row is bound again.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.view.ui.item.LeagueItem

class CompetitionListAdapter constructor(val context: Context) :
    RecyclerView.Adapter<CompetitionListAdapter.ViewHolder>() {

    private var dataSet: List<League?>? = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val item = LeagueItem(context, null)
        // The width fills the RecyclerView and the height follows the item's content.
        item.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Get element from data set
        // and replace the contents of the view with that element
        dataSet?.let { holder.leagueItem.setItem(it[position]) }
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun setDataSet(leagues: List<League?>?) {
        this.dataSet = leagues
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return dataSet?.size ?: 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because every holder is built from a LeagueItem.
         */
        val leagueItem: LeagueItem = (view as LeagueItem)
    }
}
