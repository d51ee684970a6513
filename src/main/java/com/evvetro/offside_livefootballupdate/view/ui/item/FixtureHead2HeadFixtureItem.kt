/*
 * A custom row view that shows one past meeting between two teams: year, team short codes, scores,
 * team logos and a competition logo. The constructor inflates the layout and fills it once from
 * the CustomView XML attributes. setItem later overwrites the year, names and scores from a
 * Fixture, fades each team name by that team's shortCodeOpacity, and loads both team logos through
 * Glide. Both paths work only through the inflated view reference.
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
import com.evvetro.offside_livefootballupdate.service.model.Fixture

class FixtureHead2HeadFixtureItem(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    /**
     * Holds what inflate returns; with attachToRoot true that is this layout itself, so each
     * findViewById searches the inflated children.
     */
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_fixture_head_2_head_fixture, this, true)

        // The TypedArray from obtainStyledAttributes must be recycled, and the finally block does
        // this even if a lookup throws; an attribute left out of the XML yields null, which clears
        // that image or text.
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)) {
            try {
                view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.setImageDrawable(getDrawable(R.styleable.CustomView_local_team_logo))
                view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.setImageDrawable(getDrawable(R.styleable.CustomView_away_team_logo))
                view?.findViewById<ImageView>(R.id.iv_league_logo)?.setImageDrawable(getDrawable(R.styleable.CustomView_competition_logo))
                view?.findViewById<TextView>(R.id.tv_year)?.text = getString(R.styleable.CustomView_year)
                view?.findViewById<TextView>(R.id.tv_local_team_name)?.text = getString(R.styleable.CustomView_local_team_name)
                view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.text = getString(R.styleable.CustomView_away_team_name)
                view?.findViewById<TextView>(R.id.tv_local_score)?.text = getString(R.styleable.CustomView_local_score)
                view?.findViewById<TextView>(R.id.tv_visitor_score)?.text = getString(R.styleable.CustomView_away_score)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Any null along a chain, including a null fixture, sets that text to null, which a TextView
     * shows as empty; the league logo set in init is never touched here.
     */
    fun setItem(fixture: Fixture?) {
        view?.findViewById<TextView>(R.id.tv_year)?.text = fixture?.time?.dateTimeFormatted?.toString()
        view?.findViewById<TextView>(R.id.tv_local_team_name)?.text = fixture?.localTeam?.short_code?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.text = fixture?.visitorTeam?.short_code?.toString()
        view?.findViewById<TextView>(R.id.tv_local_score)?.text = fixture?.scores?.localteam_score?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_score)?.text = fixture?.scores?.visitorteam_score?.toString()
        // withAlpha keeps the current colors for every state but replaces their alpha, so repeated
        // calls do not compound; e.g. opacity 128 draws the code at about half strength, and a
        // missing value falls back to 255, fully opaque.
        view?.findViewById<TextView>(R.id.tv_local_team_name)?.setTextColor(
            view?.findViewById<TextView>(R.id.tv_local_team_name)?.textColors?.withAlpha(
                fixture?.localTeam?.shortCodeOpacity ?: 255))
        view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.setTextColor(
            view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.textColors?.withAlpha(
                fixture?.visitorTeam?.shortCodeOpacity ?: 255))
        // A failed logo load shows the ic_team_full drawable through the error option.
        view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.let {
            Glide.with(context)
                .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                .load(fixture?.localTeam?.logo_path?.toString()).into(it)
        }
        view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.let {
            Glide.with(context)
                .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                .load(fixture?.visitorTeam?.logo_path?.toString()).into(it)
        }

    }
}
