/*
 * Builds one LineupFormationRowItem row for each inner list of Lineup values. The outer list's
 * size is therefore the row count, and each row receives a whole inner list along with the click
 * listener. setDataSet replaces the outer list and rebinds every row, and a null outer list means
 * no rows.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.view.callback.LineupItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.LineupFormationRowItem

class FixtureLineupListAdapter(
    val context: Context,
    private val listener: LineupItemClickListener
) : RecyclerView.Adapter<FixtureLineupListAdapter.ViewHolder>() {

    private var dataSet: List<List<Lineup>>? = arrayListOf()

    internal fun setDataSet(dataSet: List<List<Lineup>>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val dataSet = this.dataSet
        return if (dataSet != null) {
            dataSet.size
        } else 0
    }

    /**
     * Declared nested rather than inner, so it holds no reference to the adapter. It needs none
     * because the listener is handed over during binding.
     */
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val lineupFormationRowItem = (view as LineupFormationRowItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LineupFormationRowItem(context, null).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataSet = this.dataSet
        if (dataSet != null)
            holder.lineupFormationRowItem.setItem(dataSet[position], listener)
    }
}
