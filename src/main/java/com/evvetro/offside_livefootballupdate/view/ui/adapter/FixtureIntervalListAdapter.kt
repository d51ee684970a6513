/*
 * Displays plain strings as FixtureIntervalItem rows in a RecyclerView, one string per row. A new
 * list arrives through setDataSet, which replaces the old one and rebinds all rows. getItemCount
 * reports 0 while the list is null.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.view.ui.item.FixtureIntervalItem

class FixtureIntervalListAdapter(
    val context: Context
) : RecyclerView.Adapter<FixtureIntervalListAdapter.ViewHolder>() {

    /**
     * Starts as an empty list, so the list shows no rows before the first setDataSet call.
     */
    private var dataSet: List<String>? = arrayListOf()

    internal fun setDataSet(dataSet: List<String>?) {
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
        val fixtureIntervalItem = (view as FixtureIntervalItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            FixtureIntervalItem(context, null).apply {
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
            // position stays below dataSet.size because RecyclerView binds only positions under
            // getItemCount, which reads this same list.
            holder.fixtureIntervalItem.setItem(dataSet[position])
    }
}
