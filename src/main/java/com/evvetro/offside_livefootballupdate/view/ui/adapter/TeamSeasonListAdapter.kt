/*
 * Feeds a spinner with one row per Season, showing the name and logo of that season's league.
 * setDataSet replaces the list and notifies the view. getView and getDropDownView share
 * spinnerView and differ only in the layout they inflate. ItemRowHolder finds the same two views
 * in either layout.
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
import com.evvetro.offside_livefootballupdate.service.model.Season

class TeamSeasonListAdapter(val context: Context?) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var dataSet: MutableList<Season>? = mutableListOf()

    override fun getCount(): Int {
        return this.dataSet?.size ?: 0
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

    private fun spinnerView(position: Int, parent: ViewGroup, layoutId: Int): View {
        val view = inflater.inflate(layoutId, parent, false)
        val spinnerHolder = ItemRowHolder(view)
        // Guards against a null list and positions past its end; such rows come back unfilled.
        if (dataSet != null && position < dataSet!!.size) {

            val season = dataSet!![position]

            // A null anywhere along season, league or name sets null text, which a TextView shows
            // as empty.
            spinnerHolder.tvName.text = season?.league?.name?.toString()

            // The context may be null here, so the logo is requested only when one was supplied;
            // otherwise the image keeps its layout default.
            if (context != null) {
                val requestOptions = RequestOptions()
                    .error(R.drawable.ic_trophy)
                val glideInstance = Glide.with(context).applyDefaultRequestOptions(requestOptions)
                glideInstance.load(season?.league?.logo_path?.toString()).into(spinnerHolder.ivLogo)
            }

        }
        return view
    }


    fun setDataSet(dataSet: MutableList<Season>?) {
        this.dataSet?.clear()
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    private class ItemRowHolder(v: View?) {

        /**
         * Both lookups are cast as non-null, so a layout missing either id makes construction
         * throw.
         */
        val ivLogo: ImageView = v?.findViewById<ImageView>(R.id.iv_competition_logo) as ImageView
        val tvName: TextView = v?.findViewById<TextView>(R.id.tv_competition_name) as TextView

    }
}
