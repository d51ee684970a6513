/*
 * A card that shows one fixture: status, both team names, display scores and both logos. XML
 * attributes supply its first content; setItem rebinds it from a Fixture model, loads the logos
 * with Glide and makes a tap on the card open FixtureActivity for that fixture's id. Each field is
 * read through safe calls, so a null fixture or missing nested field gives null text instead of
 * throwing.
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

class FavoriteTeamFixtureItem(context: Context, attrs: AttributeSet?):
    ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_favorite_team_fixture, this, true)
        val attributes = context.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0, 0
        )

        // Attributes of the CustomView styleable
        try {
            view?.findViewById<TextView>(R.id.tv_status)?.text = attributes?.getString(R.styleable.CustomView_status)

            view?.findViewById<TextView>(R.id.tv_local_team_name)?.text = attributes?.getString(R.styleable.CustomView_local_team_name)
            view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.text = attributes?.getString(R.styleable.CustomView_away_team_name)
            view?.findViewById<TextView>(R.id.tv_local_score)?.text = attributes?.getString(R.styleable.CustomView_local_score)
            view?.findViewById<TextView>(R.id.tv_visitor_score)?.text = attributes?.getString(R.styleable.CustomView_away_score)
            view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.setImageDrawable(attributes?.getDrawable(R.styleable.CustomView_local_team_logo))
            view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.setImageDrawable(attributes?.getDrawable(R.styleable.CustomView_away_team_logo))
        } finally {
            // Recycled in finally so the TypedArray is returned even if one of the lookups throws.
            attributes?.recycle()
        }
    }

    fun setItem(fixture: Fixture?) {
        // Values are shown through toString on whatever the model holds; for example a visitor
        // display score of 2 becomes the text "2", and a missing scores object leaves both score
        // views without text.
        view?.findViewById<TextView>(R.id.tv_status)?.text = fixture?.status?.toString()

        view?.findViewById<TextView>(R.id.tv_local_team_name)?.text = fixture?.localTeam?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_team_name)?.text = fixture?.visitorTeam?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_local_score)?.text = fixture?.scores?.localDisplayScore?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_score)?.text = fixture?.scores?.visitorDisplayScore?.toString()
        // If a logo fails to load, ic_team_full is shown; applyDefaultRequestOptions sets this on
        // the RequestManager obtained for the context, not only on this one request.
        view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.let { img ->
            Glide.with(context)
                .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                .load(fixture?.localTeam?.logo_path?.toString())
                .into(img)
        }
        view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.let { img ->
            Glide.with(context)
                .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                .load(fixture?.visitorTeam?.logo_path?.toString())
                .into(img)
        }

        // The fixture id goes under Constant.FIXTURE_ID as a String, so it is read back with
        // getStringExtra; a null fixture or id still starts the activity, with a null extra.
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, FixtureActivity::class.java)
                intent.putExtra(Constant.FIXTURE_ID, fixture?.id?.toString())
                context.startActivity(intent)
            }
        })
    }
}
