/*
 * Supplies Player entries to a spinner, showing each player's display name and a circle-cropped
 * photo. getView and getDropDownView both call spinnerView with different layouts, and each call
 * inflates a new view without reusing convertView. The holder looks views up by the country ids,
 * so both player layouts must define tv_country_name and iv_country_logo.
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
import com.evvetro.offside_livefootballupdate.service.model.Player

class PlayerListAdapter(val context: Context) : BaseAdapter() {
    private var dataSet: MutableList<Player>? = ArrayList()
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Clears the list held so far in place before storing the new one, so anyone else holding the
     * old list sees it emptied, and re-passing the same instance leaves zero items.
     */
    fun setDataSet(dataSet: MutableList<Player>?) {
        this.dataSet?.clear()
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataSet?.size ?: 0
    }

    /**
     * getItem always returns null and getItemId always 0, so only the position identifies a
     * selection in the held list.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return spinnerView(position, parent, R.layout.layout_spinner_player_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return spinnerView(position, parent, R.layout.layout_spinner_player_dropdown)
    }

    private fun spinnerView(position: Int, parent: ViewGroup, layout: Int): View {
        val view = inflater.inflate(layout, parent, false)
        val holder = ItemRowHolder(view)
        dataSet?.let {
            if (position < it.size) {
                val player = it[position]
                holder.tvName.text = player?.display_name?.toString()
                // The loaded photo is cropped to a circle; a null path or failed load shows
                // img_player instead.
                Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions().error(R.drawable.img_player))
                    .load(player?.image_path?.toString())
                    .apply(RequestOptions().circleCrop())
                    .into(holder.ivLogo)
            }
        }
        return view
    }

    private class ItemRowHolder(view: View?) {
        val tvName = view?.findViewById<TextView>(R.id.tv_country_name) as TextView
        val ivLogo = view?.findViewById<ImageView>(R.id.iv_country_logo) as ImageView
    }
}
