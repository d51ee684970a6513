/*
 * Shows Fixture values as HomeFixtureItem rows in a RecyclerView, one fixture per row in list
 * order. setDataSet swaps the stored list for the given one and calls notifyDataSetChanged. After
 * that, the count and the bindings come from that list, and null means no rows.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.view.ui.item.HomeFixtureItem

class HomeFixtureListAdapter(
    val context: Context
) : RecyclerView.Adapter<HomeFixtureListAdapter.ViewHolder>() {

    private var dataSet: List<Fixture>? = arrayListOf()

    internal fun setDataSet(fixtures: List<Fixture>?) {
        dataSet = fixtures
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
        val homeFixtureItem = (view as HomeFixtureItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            HomeFixtureItem(context, null).apply {
                // MATCH_PARENT width makes each row span the list, and WRAP_CONTENT height lets
                // each row take the height its content needs.
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataSet = this.dataSet
        // The null check runs on a local copy because the mutable property cannot be smart-cast.
        if (dataSet != null)
            holder.homeFixtureItem.setItem(dataSet[position])
    }
}
