/*
 * Shows one match card with competition, round, date, status, team names, scores and logos, and
 * opens FixtureActivity for that match when tapped. The constructor fills the views from XML
 * attributes so a layout can preset a card. setItem overwrites them from a Fixture and loads both
 * logos by URL with Glide. A null fixture, or a null link in a chain such as league or scores,
 * blanks that text. A tap still starts FixtureActivity, but with a null id extra.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity

class TeamFixtureItem(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Holds the result of inflate, which is this view itself because inflate attaches to this.
     */
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_team_fixture, this, true)

        val styledAttrs =
            context.theme.obtainStyledAttributes(
                attrs, R.styleable.CustomView,
                0,
                0
            )

        // Attributes of R.styleable.CustomView
        try {

            // Logo drawables from attributes only preset the card; setItem replaces them with
            // Glide loads.
            view?.findViewById<ImageView?>(R.id.iv_local_team_logo)
                ?.setImageDrawable(styledAttrs.getDrawable(R.styleable.CustomView_local_team_logo))

            view?.findViewById<ImageView?>(R.id.iv_visitor_team_logo)
                ?.setImageDrawable(styledAttrs.getDrawable(R.styleable.CustomView_away_team_logo))

            view?.findViewById<TextView?>(R.id.tv_league_name)?.text =
                styledAttrs.getString(R.styleable.CustomView_competition_name)

            view?.findViewById<TextView?>(R.id.tv_match_status)?.text =
                styledAttrs.getString(R.styleable.CustomView_match_status)

            view?.findViewById<TextView?>(R.id.tv_round_name)?.text =
                styledAttrs.getString(R.styleable.CustomView_round_name)

            view?.findViewById<TextView?>(R.id.tv_date)?.text =
                styledAttrs.getString(R.styleable.CustomView_date)

            view?.findViewById<TextView?>(R.id.tv_local_team_name)?.text =
                styledAttrs.getString(R.styleable.CustomView_local_team_name)

            view?.findViewById<TextView?>(R.id.tv_visitor_team_name)?.text =
                styledAttrs.getString(R.styleable.CustomView_away_team_name)

            view?.findViewById<TextView?>(R.id.tv_local_score)?.text =
                styledAttrs.getString(R.styleable.CustomView_local_score)

            view?.findViewById<TextView?>(R.id.tv_visitor_score)?.text =
                styledAttrs.getString(R.styleable.CustomView_away_score)

        } finally {
            // Recycling in finally returns the attribute array even if one of the lookups throws.
            styledAttrs.recycle()
        }
    }

    fun setItem(fixture: Fixture?) {
        view?.findViewById<TextView>(R.id.tv_league_name)?.text = fixture?.league?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_round_name)?.text = fixture?.roundName?.toString()
        view?.findViewById<TextView>(R.id.tv_date)?.text = fixture?.time?.dateTimeFormatted?.toString()
        view?.findViewById<TextView>(R.id.tv_match_status)?.text = fixture?.status?.toString()
        view?.findViewById<TextView>(R.id.tv_local_team_name)?.text = fixture?.localTeam?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.text = fixture?.visitorTeam?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_local_score)?.text = fixture?.scores?.localDisplayScore?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_score)?.text = fixture?.scores?.visitorDisplayScore?.toString()
        // The error drawable puts the generic team icon in place when the logo cannot be loaded.
        view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.let {
            Glide.with(context)
                .applyDefaultRequestOptions(
                    RequestOptions()
                        .error(R.drawable.ic_team_full)
                )
                .load(fixture?.localTeam?.logo_path?.toString())
                .into(it)
        }
        view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.let {
            Glide.with(context)
                .applyDefaultRequestOptions(
                    RequestOptions()
                        .error(R.drawable.ic_team_full)
                )
                .load(fixture?.visitorTeam?.logo_path?.toString())
                .into(it)
        }
        // The listener goes on the whole card and captures the fixture passed in this call, so
        // each setItem replaces the target of the previous one.
        view?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, FixtureActivity::class.java)
                // The id is converted with toString, so the extra is a String, not a number.
                intent.putExtra(Constant.FIXTURE_ID, fixture?.id?.toString())
                context.startActivity(intent)
            }
        })
    }
}
