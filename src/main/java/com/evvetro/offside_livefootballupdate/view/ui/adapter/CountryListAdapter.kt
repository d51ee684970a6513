/*
 * Adapts a list of Country entries for a Spinner, showing only each country's name. getView and
 * getDropDownView both delegate to spinnerView, each with its own layout: one for the closed
 * spinner and one for the drop-down rows. Each call inflates a new view rather than reusing
 * convertView.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Country

class CountryListAdapter constructor(
    val context: Context?
) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var dataSet: List<Country?>? = arrayListOf()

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

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        return spinnerView(position, parent, R.layout.layout_spinner_basic_dropdown)
    }

    private fun spinnerView(
        position: Int,
        parent: ViewGroup,
        layout: Int
    ): View {
        val view: View = inflater.inflate(layout, parent, false)
        val holder = ItemRowHolder(view)
        dataSet?.let {
            // A position past the list size leaves the row's TextView as it was inflated.
            if (position < it.size) {
                val data = it[position]
                holder.tvName.text = data?.name?.toString()
            }
        }
        return view
    }

    private class ItemRowHolder(v: View?) {
        val tvName: TextView

        init {
            // This throws if tv_text is missing, so both spinner layouts need that id.
            tvName = v?.findViewById<TextView>(R.id.tv_text) as TextView
        }
    }

    /**
     * @param dataSet List<Country>
     */
    fun setDataSet(dataSet: List<Country?>?) {
        // The cast requires the previously stored list to be mutable, which the initial ArrayList
        // is. Clearing it also empties the old list for any caller still holding it.
        this.dataSet?.let {
            (it as MutableList).clear()
        }

        this.dataSet = dataSet
        notifyDataSetChanged()
    }

}
