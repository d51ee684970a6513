/*
 * Inflates a match card into itself, fills it once from XML attributes when built, and can then be
 * refilled from a Fixture by setItem. The init block reads the CustomView styled attributes and
 * recycles them. Each setItem call writes all texts, the status colour and icon, the three logos
 * and both click listeners again, overwriting the previous values. Logos load through Glide from
 * the fixture's logo paths. A tap on the content area opens FixtureActivity and a tap on the
 * league strip opens LeagueActivity, each with the matching id as a String extra.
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
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity
import com.evvetro.offside_livefootballupdate.view.ui.activity.LeagueActivity

/**
 * Display home match fixture
 *
 * @property view [View]
 */
class HomeFixtureItem(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Set once in init; every lookup below goes through it. Because inflation attaches to this
     * layout, inflate returns this layout itself.
     */
    private var view: View? = null

    init {
        // The child views must exist before the attribute block and setItem look them up by id.
        view =
            LayoutInflater.from(context).inflate(R.layout.item_home_fixture, this, true)
        // An attribute left unset yields null, which leaves that view empty.
        context.theme?.obtainStyledAttributes(attributeSet, R.styleable.CustomView, 0, 0).apply {
            // try/finally recycles the TypedArray even if a lookup throws part way through.
            try {
                view?.findViewById<ImageView>(R.id.iv_local_team_logo)
                    ?.setImageDrawable(this?.getDrawable(R.styleable.CustomView_local_team_logo))
                view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)
                    ?.setImageDrawable(this?.getDrawable(R.styleable.CustomView_away_team_logo))
                view?.findViewById<ImageView>(R.id.iv_league_logo)
                    ?.setImageDrawable(this?.getDrawable(R.styleable.CustomView_competition_logo))
                view?.findViewById<TextView>(R.id.tv_league_name)
                    ?.setText(this?.getString(R.styleable.CustomView_competition_name))
                view?.findViewById<TextView>(R.id.tv_round_name)
                    ?.setText(this?.getString(R.styleable.CustomView_round_name))
                view?.findViewById<TextView>(R.id.tv_status)
                    ?.setText(this?.getString(R.styleable.CustomView_status))
                view?.findViewById<TextView>(R.id.tv_local_team_name)
                    ?.setText(this?.getString(R.styleable.CustomView_local_team_name))
                view?.findViewById<TextView>(R.id.tv_visitor_team_name)
                    ?.setText(this?.getString(R.styleable.CustomView_away_team_name))
                view?.findViewById<TextView>(R.id.tv_local_score)
                    ?.setText(this?.getString(R.styleable.CustomView_local_score))
                view?.findViewById<TextView>(R.id.tv_visitor_score)
                    ?.setText(this?.getString(R.styleable.CustomView_away_score))
            } finally {
                // The TypedArray must not be read after recycle.
                this?.recycle()
            }
        }
    }

    /**
     * Safe calls mean a null fixture leaves the texts null, hides the league strip, uses the
     * default status colour and removes the status icon.
     */
    fun setItem(fixture: Fixture?) {
        // Defaults to GONE, so the league strip shows only when a fixture supplies a visible
        // value.
        view?.findViewById<ConstraintLayout>(R.id.card_league)
            ?.visibility = fixture?.leagueVisibility ?: View.GONE
        // statusColor is a colour resource id, resolved here against this view's context.
        view?.findViewById<TextView>(R.id.tv_status)?.setTextColor(
            ContextCompat.getColor(
                context,
                fixture?.statusColor ?: R.color.colorOnBackground
            )
        )
        // liveStatusIcon is a drawable resource placed before the status text; 0 means no
        // drawable, so a null icon clears one left by an earlier call.
        view?.findViewById<TextView>(R.id.tv_status)?.setCompoundDrawablesWithIntrinsicBounds(
            fixture?.liveStatusIcon ?: 0, 0, 0, 0
        )
        view?.findViewById<TextView>(R.id.tv_league_name)?.text = fixture?.league?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_round_name)?.text =
            fixture?.roundName?.toString()
        view?.findViewById<TextView>(R.id.tv_status)?.text = fixture?.status?.toString()
        view?.findViewById<TextView>(R.id.tv_local_team_name)?.text =
            fixture?.localTeam?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.text =
            fixture?.visitorTeam?.name?.toString()
        // The score views use the display scores, not raw values.
        view?.findViewById<TextView>(R.id.tv_local_score)?.text =
            fixture?.scores?.localDisplayScore?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_score)?.text =
            fixture?.scores?.visitorDisplayScore?.toString()
        // Glide loads asynchronously into this view and shows ic_team_full if the load fails.
        view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.apply {
            Glide.with(context)
                .applyDefaultRequestOptions(
                    RequestOptions().error(R.drawable.ic_team_full)
                )
                .load(fixture?.localTeam?.logo_path?.toString())
                .into(this)
        }
        view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.apply {
            Glide.with(context)
                .applyDefaultRequestOptions(
                    RequestOptions().error(R.drawable.ic_team_full)
                )
                .load(fixture?.visitorTeam?.logo_path?.toString())
                .into(this)
        }
        // No error drawable is set here, unlike the two team logos.
        view?.findViewById<ImageView>(R.id.iv_league_logo)?.apply {
            Glide.with(context)
                .load(fixture?.league?.logo_path?.toString())
                .into(this)
        }
        // The listener captures this call's fixture, and a later setItem replaces it. A null id
        // puts a null extra under FIXTURE_ID.
        view?.findViewById<ConstraintLayout>(R.id.card_content)?.setOnClickListener {
            val intent = Intent(
                context,
                FixtureActivity::class.java
            ).apply {
                putExtra(Constant.FIXTURE_ID, fixture?.id?.toString())
            }
            context.startActivity(intent)
        }
        // Same capture rule as the content listener, keyed by LEAGUE_ID with the league's id.
        view?.findViewById<ConstraintLayout>(R.id.card_league)?.setOnClickListener {
            val intent = Intent(context, LeagueActivity::class.java).apply {
                putExtra(Constant.LEAGUE_ID, fixture?.league?.id?.toString())
            }
            context.startActivity(intent)
        }
    }
}
