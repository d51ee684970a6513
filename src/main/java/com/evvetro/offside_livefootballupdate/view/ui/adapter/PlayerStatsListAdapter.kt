/*
 * Shows a list of KeyValue pairs in a RecyclerView, one PlayerStatsItem row per pair. Callers hand
 * over a list through setDataSet, which redraws every row. The row count and each bind then read
 * from that list.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.KeyValue
import com.evvetro.offside_livefootballupdate.view.ui.item.PlayerStatsItem

class PlayerStatsListAdapter(val context: Context): RecyclerView.Adapter<PlayerStatsListAdapter.ViewHolder>() {

    private var dataSet: List<KeyValue>? = mutableListOf()


    /**
     * Passing null empties the list, since getItemCount then reports 0.
     */
    internal fun setDataSet(dataSet: List<KeyValue>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is built in code rather than inflated, so its layout params are set here to fill
        // the list's width.
        val itemView = PlayerStatsItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            // Splits the pair into its key and value for the row.
            holder.playerStatsItem.setItem(it[position]?.key, it[position]?.value)
        }
    }

    override fun getItemCount() = dataSet?.size ?: 0

    inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

        val playerStatsItem = view as PlayerStatsItem

    }

}
