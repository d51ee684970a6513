/*
 * Builds a fixture list one entry at a time. resetDataSet empties it. Each addToDataSet call then
 * appends a fixture unless one with the same id is already present, re-sorts by date_time with the
 * latest first, and refreshes the whole view. searchFixture backs the duplicate check, and
 * RecyclerView reads the list through getItemCount and onBindViewHolder.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.view.ui.item.FavoriteTeamFixtureItem

class FavoriteTeamFixtureListAdapter(val context: Context) : RecyclerView.Adapter<FavoriteTeamFixtureListAdapter.ViewHolder>() {

    private var dataSet : MutableList<Fixture?>? = ArrayList()

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val favoriteTeamFixtureItem  = view as FavoriteTeamFixtureItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val favoriteTeamFixtureItem = FavoriteTeamFixtureItem(context, null)
        favoriteTeamFixtureItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(favoriteTeamFixtureItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let { dataSet ->
            holder.favoriteTeamFixtureItem.setItem(dataSet[position])
        }
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    /**
     * Scans the list in order and compares ids with equals. Returns the first matching index, or
     * -1 when nothing matches or the list is null.
     */
    private fun searchFixture(id: Any?): Int {
        var index = 0
        if(dataSet != null) {
            for(item in dataSet!!) {
                if(item?.id == id) {
                    return index
                }
                index++
            }
        }
        return -1
    }

    internal fun resetDataSet() {
        // Replaces the list with a new empty one instead of clearing it, so later adds start from
        // nothing.
        dataSet = ArrayList()
        notifyDataSetChanged()
    }

    internal fun addToDataSet(newFixture: Fixture?) {
        if(newFixture != null) {
            if(searchFixture(newFixture.id) == -1) {
                if (dataSet != null) {
                    dataSet!!.add(newFixture)
                }
                if(dataSet != null) {
                    if(dataSet!!.size > 1) {
                        // Fixtures are ordered by date_time text, descending. Fixtures with no
                        // time go last, because nulls sort lowest and the order is then reversed;
                        // for example "b", null, "a" becomes "b", "a", null.
                        dataSet!!.sortByDescending { it?.time?.date_time?.toString() }
                    }
                }
                notifyDataSetChanged()
            }

        }
    }
}
