/*
 * Adapts a list of Round entries for a Spinner, showing each round's name and, when one is
 * present, its date range. getView and getDropDownView share spinnerView and differ only in the
 * layout they inflate: one for the closed spinner and one for the drop-down rows. Each call
 * inflates a fresh view, ignoring convertView, and reaches its two TextViews through
 * ItemRowHolder. setDataSet empties the previous list in place before storing the new one.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Round

class CompetitionRoundListAdapter
    constructor(
        val context: Context?
) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var dataSet: List<Round?>? = arrayListOf()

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
        return spinnerView(position, parent, R.layout.layout_spinner_competition_round_item)
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        return spinnerView(position, parent, R.layout.layout_spinner_competition_round_dropdown)
    }

    private fun spinnerView(
        position: Int,
        parent: ViewGroup,
        layout: Int
    ): View {
        val view: View = inflater.inflate(layout, parent, false)
        val holder = ItemRowHolder(view)
        dataSet?.let {
            // A position past the end of the list leaves the inflated row with its layout defaults
            // instead of throwing.
            if (position < it.size) {
                val data = it[position]
                holder.tvStageName.text = data?.name?.toString()
                // Both branches set visibility, so a round without date_range shows only its name.
                if (data?.date_range == null)
                    holder.tvDateRange.visibility = View.GONE
                else {
                    holder.tvDateRange.visibility = View.VISIBLE
                    holder.tvDateRange.text = data.date_range?.toString()
                }
            }
        }
        return view
    }

    private class ItemRowHolder(v: View?) {
        val tvStageName: TextView
        val tvDateRange: TextView

        init {
            // The cast throws if the inflated layout lacks this id, so both layouts passed to
            // spinnerView must contain tv_stage_name and tv_date_range.
            tvStageName = v?.findViewById<TextView>(R.id.tv_stage_name) as TextView
            tvDateRange = v?.findViewById<TextView>(R.id.tv_date_range) as TextView
        }
    }

    /**
     * @param dataSet List<Round>
     */
    fun setDataSet(dataSet: List<Round?>?) {
        this.dataSet?.let {
            (it as MutableList).clear()
        }

        this.dataSet = dataSet
        notifyDataSetChanged()
    }
}
