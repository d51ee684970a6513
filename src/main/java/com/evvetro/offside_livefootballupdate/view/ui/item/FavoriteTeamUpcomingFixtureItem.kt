/*
 * A custom row view that shows one upcoming fixture of a favorite team: the opponent's crest, the
 * date and the venue. The init block fills the row from XML attributes, so a layout can preview it
 * with static values. setItem then overwrites those values from a Fixture and makes the whole row
 * open FixtureActivity for that fixture. setTeamCrest chooses which side's logo to show by
 * comparing the favorite team's id with the home side's id.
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

class FavoriteTeamUpcomingFixtureItem @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        // With attachToRoot set to true, inflate returns this layout itself, so the later
        // findViewById lookups search the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.item_favorite_team_upcoming_fixture_item, this, true)
        // Only attributes written on the XML tag are read, because the default style attribute and
        // the default style resource are both 0; any attribute left out yields a null drawable or
        // null text.
        val typedArray = context.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0,
            0
        )
        try {
            view?.findViewById<ImageView>(R.id.iv_team_logo)?.setImageDrawable(typedArray?.getDrawable(R.styleable.CustomView_team_logo))
            view?.findViewById<TextView>(R.id.tv_date)?.text = typedArray?.getString(R.styleable.CustomView_date)
            view?.findViewById<TextView>(R.id.tv_venue)?.text = typedArray?.getString(R.styleable.CustomView_venue)
        } finally {
            // Recycling in finally hands the TypedArray back even if one of the lookups throws.
            typedArray?.recycle()
        }
    }

    fun setItem(teamId: Any?, item: Fixture?) {
        view?.findViewById<TextView>(R.id.tv_date)?.text = item?.time?.dateTimeFormatted?.toString()
        view?.findViewById<TextView>(R.id.tv_venue)?.text = item?.venueType?.toString()
        // The favorite team id and the fixture's home-side id drive the crest choice in
        // setTeamCrest.
        setTeamCrest(teamId, item?.localTeam?.id, item?.localTeam?.logo_path, item?.visitorTeam?.logo_path, view?.findViewById(R.id.iv_team_logo))
        // Each call replaces the previous listener, so a reused row opens the fixture it was bound
        // to last.
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the fixture has no id, a tap does nothing.
                item?.id?.let {
                    val intent = Intent(context, FixtureActivity::class.java)
                    intent.putExtra(Constant.FIXTURE_ID, it.toString())
                    context.startActivity(intent)
                }
            }
        })
    }

    /**
     * Ids are compared as strings, so an Int 85 and a String "85" match and the visitor's logo is
     * loaded, meaning the opponent is shown. If either id is null, nothing is loaded and the
     * ImageView keeps its current image.
     */
    private fun setTeamCrest(teamId: Any?, localTeamId: Any?, localTeamIcon: Any?, visitorTeamIcon: Any?, image: ImageView?) {
        if (teamId != null && localTeamId != null) {
            if (teamId.toString() == localTeamId.toString()) {
                image?.let { img ->
                    Glide.with(context).applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full)).load(visitorTeamIcon?.toString()).into(img)
                }
            } else {
                image?.let { img ->
                    Glide.with(context).applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full)).load(localTeamIcon?.toString()).into(img)
                }
            }
        }
    }
}
