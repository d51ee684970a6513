/*
 * Renders one full standings row: outcome marker, position, name, points, games played, goal
 * difference, win/draw/loss and goals for/against, plus the team logo. The constructor inflates
 * the row into this view and fills every field with a preview value from CustomView attributes.
 * setItem overwrites each field from a StandingTeam and loads the logo through Glide. It then
 * makes the whole card clickable to open TeamActivity for that team.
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
import com.evvetro.offside_livefootballupdate.service.model.StandingTeam
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.TeamActivity

class StandingsTableTeamItem: ConstraintLayout {

    private var view: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.item_standings_table_team, this, true)

        // The safe call on theme makes the array nullable, so every read and the recycle below use
        // safe calls; a null array leaves the preview texts and image null.
        val typedArray = context.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0,
            0
        )

        // Preview values taken from CustomView styleable attributes
        try {
            view?.let {
                it.findViewById<ImageView>(R.id.iv_team_logo)?.setImageDrawable(typedArray?.getDrawable(R.styleable.CustomView_team_logo))
                it.findViewById<TextView>(R.id.tv_result)?.text = typedArray?.getString(R.styleable.CustomView_result)
                it.findViewById<TextView>(R.id.tv_team_name)?.text =
                    typedArray?.getString(R.styleable.CustomView_team_name)
                it.findViewById<TextView>(R.id.tv_pos)?.text =
                    typedArray?.getString(R.styleable.CustomView_position)
                it.findViewById<TextView>(R.id.tv_points)?.text =
                    typedArray?.getString(R.styleable.CustomView_points)
                it.findViewById<TextView>(R.id.tv_goal_difference)?.text =
                    typedArray?.getString(R.styleable.CustomView_league_goals_diff)
                it.findViewById<TextView>(R.id.tv_played)?.text =
                    typedArray?.getString(R.styleable.CustomView_played)
                it.findViewById<TextView>(R.id.tv_w_d_l)?.text =
                    typedArray?.getString(R.styleable.CustomView_w_d_l)
                it.findViewById<TextView>(R.id.tv_gf_ga)?.text =
                    typedArray?.getString(R.styleable.CustomView_league_goals)
            }
        } finally {
            typedArray?.recycle()
        }
    }

    fun setItem(standingTeam: StandingTeam?) {

        view?.let {
            // Visibility is taken from the model, falling back to View.VISIBLE when the team or
            // its outcomeVisibility is null, so the outcome view is shown unless the model says
            // otherwise.
            it.findViewById<TextView>(R.id.tv_result)?.visibility = standingTeam?.outcomeVisibility ?: View.VISIBLE
            // Each value is turned into text with toString, for example games_played 12 becomes
            // "12"; a missing field yields null text, which shows as empty.
            it.findViewById<TextView>(R.id.tv_result)?.text = standingTeam?.outcome?.toString()
            it.findViewById<TextView>(R.id.tv_team_name)?.text = standingTeam?.team?.name?.toString()
            it.findViewById<TextView>(R.id.tv_pos)?.text = standingTeam?.position?.toString()
            it.findViewById<TextView>(R.id.tv_points)?.text = standingTeam?.points?.toString()
            it.findViewById<TextView>(R.id.tv_played)?.text = standingTeam?.games_played?.toString()
            it.findViewById<TextView>(R.id.tv_goal_difference)?.text = standingTeam?.goal_difference?.toString()
            it.findViewById<TextView>(R.id.tv_w_d_l)?.text = standingTeam?.w_d_l?.toString()
            it.findViewById<TextView>(R.id.tv_gf_ga)?.text = standingTeam?.gf_ga?.toString()
            // Glide shows the generic team drawable if the logo load fails, so a row never keeps a
            // stale logo from an earlier failure.
            it.findViewById<ImageView>(R.id.iv_team_logo)?.let { iv_team_logo ->
                Glide
                    .with(context)
                    .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                    .load(standingTeam?.team?.logo_path?.toString())
                    .into(iv_team_logo)
            }
        }

        // This searches this layout directly instead of going through view; both reach the same
        // tree, since the inflated root is this view. The click handler reads the team id from the
        // StandingTeam captured in this call and sends it as a string extra, or null when the team
        // is missing.
        findViewById<ConstraintLayout>(R.id.card_team)?.setOnClickListener {

            val intent = Intent(context, TeamActivity::class.java)
            intent.putExtra(
                Constant.TEAM_ID,
                standingTeam?.team?.id?.toString()
            )

            context.startActivity(intent)
        }
    }

}
