/*
 * Supplies bench-player rows to a RecyclerView, turning each Lineup entry into a full-width
 * BenchPlayerItem. Views are built in code rather than inflated from a layout. Binding hands the
 * item the Lineup at the row position together with the click listener, and setDataSet replaces
 * the whole list and redraws every row.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.view.callback.LineupItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.BenchPlayerItem

class BenchPlayerListAdapter constructor(
    val context: Context,
    private val listener: LineupItemClickListener
) : RecyclerView.Adapter<BenchPlayerListAdapter.ViewHolder>() {
    private var dataSet: List<Lineup?>? = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = BenchPlayerItem(context, null)
        item.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so any position bound here is below the list
        // size.
        dataSet?.let { holder.benchPlayerItem.setItem(it[position], listener) }
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun setDataSet(dataSet: List<Lineup?>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateViewHolder only ever creates BenchPlayerItem views.
         */
        val benchPlayerItem: BenchPlayerItem = (view as BenchPlayerItem)
    }
}
