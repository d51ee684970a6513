/*
 * Renders one team row of the short standings table: position, name, points and logo. The
 * constructor inflates the row layout into this view and shows preview values from CustomView
 * attributes. setItem then replaces those values with the fields of a StandingTeam, turning each
 * number into text with toString, for example points 7 becomes "7". A null team or a missing field
 * sets null text, which a TextView shows as empty.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.StandingTeam

class StandingsShortTableTeamItem: ConstraintLayout {

    /**
     * This is the inflated root, which is this view itself, since the layout is attached on
     * inflation.
     */
    private var view: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.item_standings_short_table_team, this, true)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0,
            0
        )

        // Preview values taken from CustomView styleable attributes
        try {
            view?.let {
                it.findViewById<ImageView>(R.id.iv_team_logo)?.setImageDrawable(typedArray.getDrawable(R.styleable.CustomView_team_logo))
                it.findViewById<TextView>(R.id.tv_pos)?.text = typedArray.getString(R.styleable.CustomView_position)
                it.findViewById<TextView>(R.id.tv_team_name)?.text = typedArray.getString(R.styleable.CustomView_team_name)
                it.findViewById<TextView>(R.id.tv_points)?.text = typedArray.getString(R.styleable.CustomView_points)
            }
        } finally {
            // Recycled in finally so the array is freed even if a read throws.
            typedArray.recycle()
        }
    }

    fun setItem(team: StandingTeam?) {

        view?.let {
            it.findViewById<TextView>(R.id.tv_pos)?.text = team?.position?.toString()
            it.findViewById<TextView>(R.id.tv_team_name)?.text = team?.team?.name?.toString()
            it.findViewById<TextView>(R.id.tv_points)?.text = team?.points?.toString()
            // A failed logo load falls back to the generic team drawable instead of leaving the
            // previous image.
            it.findViewById<ImageView>(R.id.iv_team_logo)?.let { iv_team_logo ->
                Glide
                    .with(context)
                    .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                    .load(team?.team?.logo_path?.toString())
                    .into(iv_team_logo)
            }
        }

    }

}
