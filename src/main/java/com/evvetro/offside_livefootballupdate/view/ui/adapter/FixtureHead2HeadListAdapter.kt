/*
 * Lists Fixture values as FixtureHead2HeadFixtureItem rows, one per fixture, in the order of the
 * list given to setDataSet. Each setDataSet call replaces the reference and rebinds everything,
 * and null shows as an empty list.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.view.ui.item.FixtureHead2HeadFixtureItem

class FixtureHead2HeadListAdapter(
    val context: Context
) : RecyclerView.Adapter<FixtureHead2HeadListAdapter.ViewHolder>() {

    private var dataSet: List<Fixture>? = arrayListOf()

    internal fun setDataSet(dataSet: List<Fixture>?) {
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
        val fixtureHead2HeadFixtureItem = (view as FixtureHead2HeadFixtureItem)
    }

    /**
     * viewType is ignored because getItemViewType is not overridden here, so all rows share one
     * view type and any recycled holder fits any position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            FixtureHead2HeadFixtureItem(context, null).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataSet = this.dataSet
        // With a null list getItemCount returns 0 and no bind is requested, so this check mainly
        // allows the smart cast.
        if (dataSet != null)
            holder.fixtureHead2HeadFixtureItem.setItem(dataSet[position])
    }
}
