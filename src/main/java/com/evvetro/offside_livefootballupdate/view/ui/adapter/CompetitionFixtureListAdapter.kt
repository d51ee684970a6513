/*
 * Shows a list of Fixture entries in a RecyclerView, each as a full-width LeagueFixtureItem
 * created in code. Binding passes the item only the Fixture at the row position, with no click
 * listener. setDataSet keeps the caller's list and refreshes all rows.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.view.ui.item.LeagueFixtureItem

class CompetitionFixtureListAdapter constructor(val context: Context) :
    RecyclerView.Adapter<CompetitionFixtureListAdapter.ViewHolder>() {
    private var dataSet: List<Fixture?>? = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = LeagueFixtureItem(context, null)
        item.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Get element from data set
        // and replace the contents of the view with that element
        dataSet?.let { holder.leagueFixtureItem.setItem(it[position]) }
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun setDataSet(fixtures: List<Fixture?>?) {
        // The list is stored by reference, not copied, and a null list makes getItemCount return
        // 0.
        this.dataSet = fixtures
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast relies on onCreateViewHolder creating only LeagueFixtureItem views.
         */
        val leagueFixtureItem: LeagueFixtureItem = (view as LeagueFixtureItem)
    }
}
