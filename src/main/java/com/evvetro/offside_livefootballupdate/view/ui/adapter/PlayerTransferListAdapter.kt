/*
 * Renders PlayerTransfer entries in a RecyclerView, each as a PlayerTransferItem built in code.
 * setDataSet replaces the list and triggers a full rebind. getItemCount and onBindViewHolder read
 * whatever list it last stored.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.PlayerTransfer
import com.evvetro.offside_livefootballupdate.view.ui.item.PlayerTransferItem

class PlayerTransferListAdapter(val context: Context): RecyclerView.Adapter<PlayerTransferListAdapter.ViewHolder>() {

    private var dataSet: List<PlayerTransfer>? = mutableListOf()


    /**
     * The list is kept by reference, not copied, so edits to it appear only after the next notify
     * call.
     */
    internal fun setDataSet(dataSet: List<PlayerTransfer>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = PlayerTransferItem(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            holder.playerTransferItem.setItem(it[position])
        }
    }

    override fun getItemCount() = dataSet?.size ?: 0

    inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

        /**
         * The cast holds because onCreateViewHolder only ever creates PlayerTransferItem views.
         */
        val playerTransferItem = view as PlayerTransferItem

    }

}
