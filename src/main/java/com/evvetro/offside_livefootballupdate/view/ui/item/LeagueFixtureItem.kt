/*
 * Custom row view that shows one fixture: it inflates item_league_fixture into itself, then fills
 * the date, status, team names, scores and logos. Two paths write to the same child views. The
 * constructor reads CustomView styleable attributes, so a layout file can give fixed values.
 * setItem then overwrites them from a Fixture at runtime, and also sets the status colour, the
 * live icon and the date card's visibility, and loads remote logos with Glide. Tapping the row
 * opens FixtureActivity for that fixture.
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
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity

class LeagueFixtureItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * With attachToRoot true, inflate returns this layout itself, so view refers to this item and
     * every child lookup by id goes through it.
     */
    private var view: View? = null

    // **** Init
    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_league_fixture, this, true)

        // Initial values from the CustomView styleable attributes
        val attributes: TypedArray? = context?.theme?.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        // Attributes not given in XML come back as null, which clears that drawable or text. The
        // finally block recycles the TypedArray even if a lookup or getter throws.
        try {
            view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.setImageDrawable(attributes?.getDrawable(R.styleable.CustomView_local_team_logo))
            view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.setImageDrawable(attributes?.getDrawable(R.styleable.CustomView_away_team_logo))
            view?.findViewById<TextView>(R.id.tv_date)?.setText(attributes?.getString(R.styleable.CustomView_date))
            view?.findViewById<TextView>(R.id.tv_status)?.setText(attributes?.getString(R.styleable.CustomView_status))
            view?.findViewById<TextView>(R.id.tv_local_team_name)?.setText(attributes?.getString(R.styleable.CustomView_local_team_name))
            view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.setText(attributes?.getString(R.styleable.CustomView_away_team_name))
            view?.findViewById<TextView>(R.id.tv_local_score)?.setText(attributes?.getString(R.styleable.CustomView_local_score))
            view?.findViewById<TextView>(R.id.tv_visitor_score)?.setText(attributes?.getString(R.styleable.CustomView_away_score))
        } finally {
            // The array must not be read after recycle, so every attribute is read inside the try.
            attributes?.recycle()
        }
    }

    // **** Accessors
    fun setItem(fixture: Fixture?) {
        // Date
        view?.findViewById<ConstraintLayout>(R.id.card_date)?.visibility = fixture?.dateVisibility ?: View.GONE
        // Status
        view?.findViewById<TextView>(R.id.tv_status)?.setTextColor(ContextCompat.getColor(context, fixture?.statusColor ?: R.color.colorOnBackground))
        // A null fixture or a missing icon gives 0 on every side, which removes the compound
        // drawable. In the same way, the status colour falls back to colorOnBackground and the
        // date card falls back to GONE.
        view?.findViewById<TextView>(R.id.tv_status)?.setCompoundDrawablesWithIntrinsicBounds(fixture?.liveStatusIcon ?: 0, 0, 0, 0)
        // Info
        view?.findViewById<TextView>(R.id.tv_date)?.text = fixture?.time?.dateTimeFormatted?.toString()
        // Null fields set null text, which shows as empty and replaces any value the constructor
        // or an earlier call wrote.
        view?.findViewById<TextView>(R.id.tv_status)?.text = fixture?.status?.toString()
        view?.findViewById<TextView>(R.id.tv_local_team_name)?.text = fixture?.localTeam?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.text = fixture?.visitorTeam?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_local_score)?.text = fixture?.scores?.localDisplayScore?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_score)?.text = fixture?.scores?.visitorDisplayScore?.toString()
        // Logos
        view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.let { Glide.with(context).applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full)).load(fixture?.localTeam?.logo_path?.toString()).into(it) }
        // Each load sets ic_team_full as the default error drawable on the request manager for
        // this context, so a failed logo load shows that drawable.
        view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.let { Glide.with(context).applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full)).load(fixture?.visitorTeam?.logo_path?.toString()).into(it) }
        // Click
        view?.setOnClickListener(object : OnClickListener {
            // Every setItem call installs a new listener that captures its own fixture, so a tap
            // opens the fixture from the most recent call.
            override fun onClick(v: View?) {
                // The id is sent as a String under Constant.FIXTURE_ID. It is null when the
                // fixture or its id is null.
                context.startActivity(Intent(context, FixtureActivity::class.java).apply { putExtra(Constant.FIXTURE_ID, fixture?.id?.toString()) })
            }
        })
    }
}
