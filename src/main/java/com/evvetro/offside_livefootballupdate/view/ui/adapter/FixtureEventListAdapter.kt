/*
 * Shows Event values in a RecyclerView as one FixtureEventItem row each and passes every row the
 * listener given at construction. setDataSet swaps in a whole new list and forces a full rebind.
 * After that, getItemCount and onBindViewHolder read that list, and both treat null as no rows.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.Event
import com.evvetro.offside_livefootballupdate.view.callback.EventVideoPlayClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.FixtureEventItem

class FixtureEventListAdapter(
    val context: Context,
    private val listener: EventVideoPlayClickListener
) : RecyclerView.Adapter<FixtureEventListAdapter.ViewHolder>() {

    /**
     * Keeps the caller's list reference without copying it, so later changes made to that list are
     * not announced to the RecyclerView.
     */
    private var dataSet: List<Event>? = arrayListOf()

    internal fun setDataSet(dataSet: List<Event>?) {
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
        val fixtureEventItem = (view as FixtureEventItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            FixtureEventItem(context, null).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Read into a local so the null check can smart-cast, which a mutable property does not
        // allow.
        val dataSet = this.dataSet
        if (dataSet != null)
            holder.fixtureEventItem.setItem(dataSet[position], listener)
    }
}
