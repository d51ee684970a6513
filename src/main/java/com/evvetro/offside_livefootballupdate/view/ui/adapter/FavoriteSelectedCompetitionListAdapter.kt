/*
 * Shows favourite leagues as a row of logo items. setDataSet sorts the given list by name and
 * refreshes every row; RecyclerView then sizes the list with getItemCount and fills each position
 * in onBindViewHolder. Each row is a FavoriteSelectedItem built in code and gets the league logo
 * path, its position and the shared click listener.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.view.callback.ListItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.FavoriteSelectedItem

class FavoriteSelectedCompetitionListAdapter(val context: Context, private val itemClickListener: ListItemClickListener) : RecyclerView.Adapter<FavoriteSelectedCompetitionListAdapter.ViewHolder>() {

    private var dataSet : MutableList<League?>? = ArrayList()

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val favoriteSelectedItem = view as FavoriteSelectedItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val favoriteSelectedItem = FavoriteSelectedItem(context, null)
        // Both dimensions wrap the item, so a row takes the logo's size rather than the parent's
        // width.
        favoriteSelectedItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(favoriteSelectedItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let { dataSet ->
            val league = dataSet[position]
            // The position indexes the name-sorted list, so anything that reads it on click must
            // use that same order.
            holder.favoriteSelectedItem.setItem(league?.logo_path?.toString(), position, itemClickListener)
        }
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    internal fun setDataSet(leagues: List<League?>?) {
        dataSet = leagues as MutableList<League?>?
        if(dataSet != null) {
            if(dataSet!!.size > 1) {
                // Names compare as case-sensitive text, with null names first; for example null,
                // "Bundesliga", "Serie A" stays in that order.
                dataSet!!.sortBy { it?.name?.toString() }
            }
        }
        notifyDataSetChanged()
    }

}
