/*
 * Supplies league rows to a spinner from a list of League objects that can be swapped at any time.
 * getView and getDropDownView both call spinnerView and differ only in the layout they inflate, so
 * the closed spinner and its open list show the same name and logo in two layouts. spinnerView
 * inflates a new view on every call and fills it through a short-lived ItemRowHolder, while Glide
 * loads the logo asynchronously.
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

class LeagueListAdapter(val context: Context, private var dataSet: List<League>?) :
    BaseAdapter() {
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Stores the list by reference without copying and asks the spinner to redraw; null makes the
     * count zero.
     */
    fun setDataSet(dataSet: List<League>?) {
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
        return spinnerView(position, parent, R.layout.layout_spinner_league_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return spinnerView(position, parent, R.layout.layout_spinner_league_dropdown)
    }

    private fun spinnerView(position: Int, parent: ViewGroup, layout: Int): View {
        val view = inflater.inflate(layout, parent, false)
        val holder = ItemRowHolder(view)
        dataSet?.let {
            // A position past the end of the list returns the inflated layout unfilled instead of
            // throwing.
            if(position<it.size) {
                val league = it[position]
                holder.tvName.text = league?.name?.toString()
                // If the logo path is null or the load fails, ic_trophy is shown instead.
                Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_trophy))
                    .load(league?.logo_path?.toString())
                    .into(holder.ivLogo)
            }
        }
        return view
    }

    private class ItemRowHolder(view: View?) {
        /**
         * Both layouts must contain these ids, because a missing view makes the non-null cast
         * throw.
         */
        val tvName = view?.findViewById<TextView>(R.id.tv_competition_name) as TextView
        val ivLogo = view?.findViewById<ImageView>(R.id.iv_competition_logo) as ImageView
    }
}
