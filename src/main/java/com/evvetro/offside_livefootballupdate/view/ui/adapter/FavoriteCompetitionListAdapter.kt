/*
 * Shows favourite leagues in a RecyclerView, one FavoriteItem per League, ordered by name when the
 * list is set. Binding passes the item the league's name and logo path as strings, a star icon,
 * the row position and the click listener. setDataSet stores the list, sorts that same list and
 * then redraws all rows.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.view.callback.ListItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.FavoriteItem

class FavoriteCompetitionListAdapter constructor(
    val context: Context,
    private val itemClickListener: ListItemClickListener
) : RecyclerView.Adapter<FavoriteCompetitionListAdapter.ViewHolder>() {

    private var dataSet: List<League?>? = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val item = FavoriteItem(context, null)
        item.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Get element from data set
        // and replace the contents of the view with that element
        dataSet?.let {
            val league = it[position]
            holder.favoriteItem.setItem(
                league?.name?.toString(),
                league?.logo_path?.toString(),
                R.drawable.ic_star,
                position,
                itemClickListener
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun setDataSet(dataSet: List<League?>?) {
        this.dataSet = dataSet
        // Sorts the given list in place by league name
        if (dataSet != null && dataSet.size > 1) {
            (dataSet as MutableList).sortBy { it?.name?.toString() }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val favoriteItem: FavoriteItem = (view as FavoriteItem)
    }
}
