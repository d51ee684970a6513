/*
 * Lists favourite teams as logo-only items in name order. setDataSet sorts the given list and
 * triggers a full refresh, and RecyclerView then sizes the list through getItemCount and fills
 * each row in onBindViewHolder. Rows are FavoriteSelectedItem views made in code; each gets the
 * team's logo path, its position and the shared listener.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.view.callback.ListItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.FavoriteSelectedItem

class FavoriteSelectedTeamListAdapter(val context: Context, private val itemClickListener: ListItemClickListener) : RecyclerView.Adapter<FavoriteSelectedTeamListAdapter.ViewHolder>() {

    private var dataSet : MutableList<Team?>? = ArrayList()

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val favoriteSelectedItem = view as FavoriteSelectedItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val favoriteSelectedItem = FavoriteSelectedItem(context, null)
        favoriteSelectedItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(favoriteSelectedItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let { dataSet ->
            val team = dataSet[position]
            holder.favoriteSelectedItem.setItem(team?.logo_path?.toString(), position, itemClickListener)
        }
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    internal fun setDataSet(teams: List<Team?>?) {
        // The caller's list object itself is kept and sorted in place, so the caller sees the new
        // order too; a null list leaves the adapter with zero rows.
        dataSet = teams as MutableList<Team?>?
        if(dataSet != null) {
            if(dataSet!!.size > 1) {
                // Sorting is by name text, case-sensitive, with null names placed first.
                dataSet!!.sortBy { it?.name?.toString() }
            }
        }
        notifyDataSetChanged()
    }
}
