/*
 * Binds Player entries to TeamSquadItem rows in a RecyclerView. The list set by setDataSet drives
 * both the row count and each bind, and a null list shows as zero rows.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.view.ui.item.TeamSquadItem

class SquadListAdapter(val context: Context): RecyclerView.Adapter<SquadListAdapter.ViewHolder>() {

    private var dataSet: List<Player>? = mutableListOf()


    internal fun setDataSet(dataSet: List<Player>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = TeamSquadItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    /**
     * RecyclerView only asks for positions below getItemCount, so for three players it binds 0, 1
     * and 2.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            holder.teamSquadItem.setItem(it[position])
        }
    }

    override fun getItemCount() = dataSet?.size ?: 0

    /**
     * Declared as a nested class rather than an inner one, so the holder keeps no reference to the
     * adapter.
     */
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val teamSquadItem = view as TeamSquadItem

    }

}
