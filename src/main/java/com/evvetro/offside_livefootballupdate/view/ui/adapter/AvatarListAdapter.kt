/*
 * Feeds a RecyclerView with rows of AvatarItem views, one for each string in the stored list.
 * onCreateViewHolder builds each AvatarItem in code with wrap-content size. onBindViewHolder hands
 * the item the string at its row position, plus that position and the click listener. setDataSet
 * swaps the whole list and redraws every row.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvetro.offside_livefootballupdate.view.callback.AvatarItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.AvatarItem

class AvatarListAdapter(
    val context: Context,
    val listener: AvatarItemClickListener
) : RecyclerView.Adapter<AvatarListAdapter.ViewHolder>() {

    /**
     * A null list is allowed because getItemCount reports 0 for it, so onBindViewHolder is never
     * reached with a null list.
     */
    private var dataSet: List<String?>? = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = AvatarItem(context, null)
        item.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let {
            holder.avatarItem.setItem(position, it[position], listener)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun setDataSet(dataSet: List<String?>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarItem: AvatarItem = (view as AvatarItem)
    }
}
