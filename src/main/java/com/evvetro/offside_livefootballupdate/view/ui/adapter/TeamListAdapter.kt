/*
 * Feeds a spinner with one row per Team. setDataSet swaps in the list and notifies the view.
 * getView and getDropDownView both go through spinnerView, which inflates the given layout and
 * fills a name label and a Glide-loaded logo via ItemRowHolder.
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
import com.evvetro.offside_livefootballupdate.service.model.Team

class TeamListAdapter(val context: Context) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Nullable because setDataSet accepts null; getCount reports zero while it is null.
     */
    private var dataSet: MutableList<Team>? = mutableListOf()

    override fun getCount(): Int {
        return this.dataSet?.size ?: 0
    }

    /**
     * Rows expose no item object or id, so only the position identifies a row.
     */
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

    /**
     * Inflates a new view on every call. A null list or a position past its end returns the row
     * with its layout defaults unfilled.
     */
    private fun spinnerView(position: Int, parent: ViewGroup, layoutId: Int): View {
        val view = inflater.inflate(layoutId, parent, false)
        val spinnerHolder = ItemRowHolder(view)
        if (dataSet != null && position < dataSet!!.size) {

            val team = dataSet!![position]

            spinnerHolder.tvName.text = team?.name?.toString()

            // If the logo fails to load, ic_trophy is shown in its place.
            val requestOptions = RequestOptions()
                .error(R.drawable.ic_trophy)
            val glideInstance = Glide.with(context).applyDefaultRequestOptions(requestOptions)
            glideInstance.load(team?.logo_path?.toString()).into(spinnerHolder.ivLogo)

        }
        return view
    }


    fun setDataSet(dataSet: MutableList<Team>?) {
        this.dataSet?.clear()
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    private class ItemRowHolder(v: View?) {

        /**
         * These casts throw if the inflated layout lacks either id, so both row layouts must
         * define tv_competition_name and iv_competition_logo.
         */
        val tvName: TextView = v?.findViewById<TextView>(R.id.tv_competition_name) as TextView
        val ivLogo: ImageView = v?.findViewById<ImageView>(R.id.iv_competition_logo) as ImageView

    }
}
