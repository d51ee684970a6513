/*
 * Shows one fixture in a team-form list as a home side and an away side, each with a logo, venue,
 * short name, score and result. Values may first come from XML attributes read once at inflation.
 * setItem then overwrites every one of those views from a FixtureForm, so the XML values only show
 * until data is bound.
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
import com.evvetro.offside_livefootballupdate.service.model.FixtureForm

class FixtureTeamsFormFixtureItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Inflating with attachToRoot true returns this layout itself, so every lookup below searches
     * this view's own children.
     */
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_fixture_teams_form_fixture, this, true)

        // Attributes come from the CustomView styleable with no default style; an attribute left
        // out of the XML yields a null drawable or string, which leaves that view empty.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        try {
            view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.setImageDrawable(typedArray.getDrawable(R.styleable.CustomView_local_team_logo))
            view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.setImageDrawable(typedArray.getDrawable(R.styleable.CustomView_away_team_logo))
            view?.findViewById<TextView>(R.id.tv_local_venue)?.text = typedArray.getString(R.styleable.CustomView_local_venue)
            view?.findViewById<TextView>(R.id.tv_visitor_venue)?.text = typedArray.getString(R.styleable.CustomView_away_venue)
            view?.findViewById<TextView>(R.id.tv_local_team_name)?.text = typedArray.getString(R.styleable.CustomView_local_team_short_name)
            view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.text = typedArray.getString(R.styleable.CustomView_away_team_short_name)
            view?.findViewById<TextView>(R.id.tv_local_score)?.text = typedArray.getString(R.styleable.CustomView_local_score)
            view?.findViewById<TextView>(R.id.tv_visitor_score)?.text = typedArray.getString(R.styleable.CustomView_away_score)
            view?.findViewById<TextView>(R.id.tv_local_result)?.text = typedArray.getString(R.styleable.CustomView_local_result)
            view?.findViewById<TextView>(R.id.tv_visitor_result)?.text = typedArray.getString(R.styleable.CustomView_away_result)
        } finally {
            // Recycling in finally hands the TypedArray back even if a lookup throws; it must not
            // be read after this point.
            typedArray.recycle()
        }
    }

    fun setItem(item: FixtureForm?) {
        // A null item hides both team blocks with INVISIBLE rather than GONE, so the row keeps its
        // space.
        view?.findViewById<ConstraintLayout>(R.id.cl_local_team)?.visibility = item?.homeVisibility ?: View.INVISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_visitor_team)?.visibility = item?.awayVisibility ?: View.INVISIBLE
        // The result colour is read through its string form as a resource id; a string that isn't
        // an integer makes toInt throw NumberFormatException, and a null item passes 0, which
        // clears the background.
        view?.findViewById<TextView>(R.id.tv_local_result)?.setBackgroundResource(item?.homeResultColor?.toString()?.toInt() ?: 0)
        view?.findViewById<TextView>(R.id.tv_visitor_result)?.setBackgroundResource(item?.awayResultColor?.toString()?.toInt() ?: 0)
        // With a null item, every text below is set to null, which shows as empty.
        view?.findViewById<TextView>(R.id.tv_local_venue)?.text = item?.homeVenueType?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_venue)?.text = item?.awayVenueType?.toString()
        view?.findViewById<TextView>(R.id.tv_local_team_name)?.text = item?.homeTeamShortCode?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.text = item?.awayTeamShortCode?.toString()
        view?.findViewById<TextView>(R.id.tv_local_score)?.text = item?.homeScore?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_score)?.text = item?.awayScore?.toString()
        view?.findViewById<TextView>(R.id.tv_local_result)?.text = item?.homeResult?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_result)?.text = item?.awayResult?.toString()

        // Glide loads the logo path into the image and shows ic_team_full when the load fails;
        // loading into the same ImageView again cancels its earlier request.
        view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.apply {
            Glide.with(this@FixtureTeamsFormFixtureItem.context)
                .applyDefaultRequestOptions(
                    RequestOptions().error(R.drawable.ic_team_full)
                )
                .load(item?.homeTeamLogoPath?.toString())
                .into(this)
        }

        // The away logo follows the same rule with its own path.
        view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.apply {
            Glide.with(this@FixtureTeamsFormFixtureItem.context)
                .applyDefaultRequestOptions(
                    RequestOptions().error(R.drawable.ic_team_full)
                )
                .load(item?.awayTeamLogoPath?.toString())
                .into(this)
        }
    }
}
