/*
 * Lists KeyValue entries as KeyValueItem rows in a RecyclerView, one entry per row, with no click
 * handling. Setting a new list through setDataSet replaces the old one and triggers a full rebind.
 * A null list gives zero rows.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.service.model.KeyValue
import com.evvetro.offside_livefootballupdate.view.ui.item.KeyValueItem

class KeyValueListAdapter(
    val context: Context
) : RecyclerView.Adapter<KeyValueListAdapter.ViewHolder>() {

    private var dataSet: List<KeyValue>? = arrayListOf()

    internal fun setDataSet(dataSet: List<KeyValue>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val dataSet = this.dataSet
        return if (dataSet != null) {
            dataSet.size
        } else 0
    }

    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateViewHolder creates only KeyValueItem views, and any other
         * view would throw ClassCastException.
         */
        val keyValueItem = (view as KeyValueItem)
    }

    /**
     * Every holder gets a new KeyValueItem made with the adapter's context, and neither parent nor
     * viewType is used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            KeyValueItem(context, null).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataSet = this.dataSet
        if (dataSet != null)
            holder.keyValueItem.setItem(dataSet[position])
    }
}
