/*
 * Lists Fixture entries in a RecyclerView as TeamFixtureItem rows. setDataSet takes a new fixture
 * list and rebinds every row, and the count and each bind read from it.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.view.ui.item.TeamFixtureItem

class TeamFixtureListAdapter(val context: Context) :
    RecyclerView.Adapter<TeamFixtureListAdapter.ViewHolder>() {

    private var dataSet: List<Fixture>? = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Built from the adapter's context rather than inflated from the parent.
        val itemView = TeamFixtureItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            holder.fixtureItem.setItem(it[position])
        }
    }

    /**
     * Reports 0 when setDataSet was given null.
     */
    override fun getItemCount() = dataSet?.size ?: 0

    /**
     * Each call replaces the previous list outright; it does not append.
     */
    internal fun setDataSet(fixtures: List<Fixture>?) {
        this.dataSet = fixtures
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Only TeamFixtureItem views are created, so this cast matches every holder.
         */
        val fixtureItem = view as TeamFixtureItem

    }

}
