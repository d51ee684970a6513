/*
 * Renders one row of a detailed league table: position, team crest, games played, won, drawn and
 * lost, goals for and against, goal difference, points and an outcome marker. The constructor
 * fills some of these from CustomView attributes. setItem then overwrites every field from a
 * StandingTeam, turning each number into text with toString, and loads the crest through Glide.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.StandingTeam

import kotlinx.android.synthetic.main.item_standing_detailed_table_team.view.*

class StandingsDetailedTableTeamItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_standing_detailed_table_team, this, true)
        // The theme is read through a safe call, so the typed array and every attribute read below
        // may be null, which leaves those views empty.
        val typedArray: TypedArray? = context.theme?.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        try {
            // The won, drawn, lost and goals for and against views have no attribute here and are
            // set only by setItem.
            view?.iv_team_crest?.setImageDrawable(typedArray?.getDrawable(R.styleable.CustomView_team_logo))
            view?.tv_result?.text = typedArray?.getString(R.styleable.CustomView_result)
            view?.tv_pos?.text = typedArray?.getString(R.styleable.CustomView_position)
            view?.tv_points?.text = typedArray?.getString(R.styleable.CustomView_points)
            view?.tv_goal_difference?.text = typedArray?.getString(R.styleable.CustomView_league_goals_diff)
            view?.tv_played?.text = typedArray?.getString(R.styleable.CustomView_played)
        } finally {
            typedArray?.recycle()
        }
    }

    fun setItem(standingTeam: StandingTeam?) {
        // The outcome view falls back to VISIBLE when the model or its outcomeVisibility is null,
        // which is the opposite of the GONE fallback used for transfer amounts.
        view?.tv_result?.visibility = standingTeam?.outcomeVisibility ?: View.VISIBLE
        view?.tv_result?.text = standingTeam?.outcome?.toString()
        view?.tv_pos?.text = standingTeam?.position?.toString()
        view?.tv_win?.text = standingTeam?.won?.toString()
        view?.tv_draw?.text = standingTeam?.draw?.toString()
        view?.tv_lost?.text = standingTeam?.lost?.toString()
        view?.tv_goals_for?.text = standingTeam?.goals_scored?.toString()
        view?.tv_goals_against?.text = standingTeam?.goals_against?.toString()
        view?.tv_points?.text = standingTeam?.points?.toString()
        view?.tv_played?.text = standingTeam?.games_played?.toString()
        view?.tv_goal_difference?.text = standingTeam?.goal_difference?.toString()
        // A failed crest load shows ic_team_full in the view.
        view?.iv_team_crest?.let {
            Glide.with(context).applyDefaultRequestOptions(
                RequestOptions().error(R.drawable.ic_team_full)
            ).load(standingTeam?.team?.logo_path?.toString()).into(it)
        }
    }
}
