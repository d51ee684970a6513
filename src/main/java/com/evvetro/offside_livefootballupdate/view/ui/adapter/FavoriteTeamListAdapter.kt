/*
 * Shows favourite teams as full-width rows, each with a name, a logo and one shared icon.
 * setDataSet sorts the incoming list by name and refreshes everything, and RecyclerView then binds
 * each position through onBindViewHolder. Every row is a FavoriteItem made in code and gets the
 * same iconResourceId and click listener.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.view.callback.ListItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.FavoriteItem

/**
 * iconResourceId is fixed at construction and applies to all rows alike.
 */
class FavoriteTeamListAdapter(val context: Context, private val itemClickListener: ListItemClickListener, private val iconResourceId: Int) : RecyclerView.Adapter<FavoriteTeamListAdapter.ViewHolder>() {

    private var dataSet : MutableList<Team?>? = ArrayList()

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val favoriteItem  = view as FavoriteItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val favoriteItem = FavoriteItem(context, null)
        favoriteItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(favoriteItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let { dataSet ->
            val team = dataSet[position]
            holder.favoriteItem.setItem(team?.name?.toString(), team?.logo_path?.toString(), iconResourceId, position, itemClickListener)
        }
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    internal fun setDataSet(teams: List<Team?>?) {
        // The caller's list is kept as it is and sorted in place; passing null gives zero rows.
        dataSet = teams as MutableList<Team?>?
        if(dataSet != null) {
            if(dataSet!!.size > 1) {
                // Names compare as case-sensitive text, with null names ahead of the rest.
                dataSet!!.sortBy { it?.name?.toString() }
            }
        }
        notifyDataSetChanged()
    }

}
