/*
 * Supplies League entries to a spinner using the season item and dropdown layouts, showing each
 * league's name and logo. getView and getDropDownView both go through spinnerView, which inflates
 * a new view on each call and fills it only when the position is inside the list. The context may
 * be null here. In that case the inflater still gets it, the name is still set, and no logo load
 * is started.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League

class PlayerLeagueListAdapter(val context: Context?) : BaseAdapter() {
    private var dataSet: MutableList<League>? = ArrayList()
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    fun setDataSet(dataSet: MutableList<League>?) {
        // The list held so far is emptied in place before the new one is stored, so any other
        // holder of that list sees it cleared. Passing the same instance again leaves the adapter
        // with zero items.
        this.dataSet?.clear()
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
        return spinnerView(position, parent, R.layout.layout_spinner_season_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return spinnerView(position, parent, R.layout.layout_spinner_season_dropdown)
    }

    private fun spinnerView(position: Int, parent: ViewGroup, layout: Int): View {
        val view = inflater.inflate(layout, parent, false)
        val holder = ItemRowHolder(view)
        dataSet?.let {
            // Out-of-range positions return the inflated layout blank.
            if (position < it.size) {
                val league = it[position]
                holder.tvName.text = league?.name?.toString()
                context?.let {
                    // If the logo path is null or the load fails, ic_trophy is shown instead.
                    Glide.with(it)
                        .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_trophy))
                        .load(league?.logo_path?.toString())
                        .into(holder.ivLogo)
                }
            }
        }
        return view
    }

    private class ItemRowHolder(view: View?) {
        val ivLogo = view?.findViewById<ImageView>(R.id.iv_competition_logo) as ImageView
        val tvName = view?.findViewById<TextView>(R.id.tv_competition_name) as TextView
    }
}
