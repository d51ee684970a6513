/*
 * Supplies Season entries to a spinner as plain text, using the basic item and dropdown layouts.
 * setDataSet stores the given list by reference and redraws. getView and getDropDownView both
 * inflate a new view through spinnerView and set only the season name.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Season

class PlayerSeasonListAdapter(val context: Context?) : BaseAdapter() {
    private var dataSet: List<Season>? = ArrayList()
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Unlike the league and player adapters that clear before replacing, the previous list is left
     * intact here.
     */
    fun setDataSet(dataSet: List<Season>?) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataSet?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return spinnerView(position, parent, R.layout.layout_spinner_basic_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return spinnerView(position, parent, R.layout.layout_spinner_basic_dropdown)
    }

    private fun spinnerView(position: Int, parent: ViewGroup, layout: Int): View {
        val view = inflater.inflate(layout, parent, false)
        val holder = ItemRowHolder(view)
        dataSet?.let {
            // Positions beyond the list leave the text unset.
            if (position < it.size) {
                val season = it[position]
                holder.tvName.text = season?.name?.toString()
            }
        }
        return view
    }

    private class ItemRowHolder(view: View?) {
        /**
         * Both basic layouts must contain tv_text, because a missing view makes the non-null cast
         * throw.
         */
        val tvName = view?.findViewById<TextView>(R.id.tv_text) as TextView
    }
}
