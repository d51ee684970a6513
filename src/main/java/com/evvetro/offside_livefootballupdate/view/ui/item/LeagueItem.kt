/*
 * Custom row view for one league: it inflates item_league into itself, fills in the logo, name and
 * label, and opens LeagueActivity when tapped. As in the fixture row, the constructor takes
 * starting values from CustomView styleable attributes, and setItem replaces them from a League. A
 * logo that fails to load falls back to ic_trophy_full.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.LeagueActivity

class LeagueItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Because the inflated layout is attached to this item, view is the item itself.
     */
    private var view: View? = null

    // **** Init
    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_league, this, true)

        // Initial values from the CustomView styleable attributes
        val attributes: TypedArray? = context?.theme?.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        // Only the competition logo, competition name and main label attributes are read here, and
        // finally recycles the array on every path.
        try {
            view?.findViewById<ImageView>(R.id.iv_league_logo)?.setImageDrawable(attributes?.getDrawable(R.styleable.CustomView_competition_logo)) // logo
            view?.findViewById<TextView>(R.id.tv_league_name)?.setText(attributes?.getString(R.styleable.CustomView_competition_name)) // name
            view?.findViewById<TextView>(R.id.tv_label)?.setText(attributes?.getString(R.styleable.CustomView_main_label)) // label
        } finally {
            attributes?.recycle()
        }
    }

    // **** Accessors
    fun setItem(league: League?) {
        // Label
        view?.findViewById<TextView>(R.id.tv_label)?.visibility = league?.typeVisibility ?: View.GONE
        // The label's visibility falls back to GONE for a null league, so the label stays hidden
        // unless typeVisibility is given, but its text is still set.
        view?.findViewById<TextView>(R.id.tv_label)?.text = league?.typeName?.toString()
        // Name
        view?.findViewById<TextView>(R.id.tv_league_name)?.text = league?.name?.toString()
        // Logo
        view?.findViewById<ImageView>(R.id.iv_league_logo)?.let { Glide.with(context).applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_trophy_full)).load(league?.logo_path?.toString()).into(it) }
        // Click
        view?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The listener from the latest setItem call sends that league's id as a String
                // under Constant.LEAGUE_ID, or null when it is missing.
                context.startActivity(Intent(context, LeagueActivity::class.java).apply { putExtra(Constant.LEAGUE_ID, league?.id?.toString()) })
            }
        })
    }
}
