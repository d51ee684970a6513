/*
 * Renders FixtureForm values as FixtureTeamsFormFixtureItem rows in a RecyclerView, with no click
 * listener. The whole list is replaced through setDataSet, which calls notifyDataSetChanged so
 * every visible row is rebound. A null list yields zero rows.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.FixtureForm
import com.evvetro.offside_livefootballupdate.view.ui.item.FixtureTeamsFormFixtureItem

class FixtureFormListAdapter(
    val context: Context
) : RecyclerView.Adapter<FixtureFormListAdapter.ViewHolder>() {

    private var dataSet: List<FixtureForm>? = arrayListOf()

    internal fun setDataSet(dataSet: List<FixtureForm>?) {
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
        /**
         * The cast holds because onCreateViewHolder only builds this item type, and a ViewHolder
         * made from any other view would throw ClassCastException.
         */
        val fixtureTeamsFormFixtureItem = (view as FixtureTeamsFormFixtureItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            FixtureTeamsFormFixtureItem(context, null).apply {
                // Width fills the list and height wraps the content, since the view is built in
                // code rather than inflated against the parent.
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
            holder.fixtureTeamsFormFixtureItem.setItem(dataSet[position])
    }
}
