/*
 * Displays a team's upcoming fixtures in the order given. setDataSet stores the list reference
 * without copying or sorting it and refreshes the view. Each bound row receives the constructor's
 * teamId together with its own fixture.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.view.ui.item.FavoriteTeamUpcomingFixtureItem

/**
 * teamId is fixed for the adapter's life; with no setter, showing another team needs a new
 * adapter.
 */
class FavoriteTeamUpcomingFixtureListAdapter(val context: Context, private val teamId: Any?) : RecyclerView.Adapter<FavoriteTeamUpcomingFixtureListAdapter.ViewHolder>() {

    private var dataSet : List<Fixture>? = ArrayList()

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val favoriteTeamUpcomingFixtureItem  = view as FavoriteTeamUpcomingFixtureItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val favoriteTeamUpcomingFixtureItem = FavoriteTeamUpcomingFixtureItem(context, null)
        // Items wrap their content in both directions.
        favoriteTeamUpcomingFixtureItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(favoriteTeamUpcomingFixtureItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let { dataSet ->
            holder.favoriteTeamUpcomingFixtureItem.setItem(teamId, dataSet[position])
        }
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    internal fun setDataSet(fixtures: List<Fixture>?) {
        // A null list makes getItemCount return zero, so the view shows no rows.
        dataSet = fixtures
        notifyDataSetChanged()
    }

}
