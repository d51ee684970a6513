/*
 * Shows one league leader row, either a top-scoring player or a top-scoring team, as an image
 * above two name lines and two total lines. The item inflates its own layout into itself and seeds
 * every field from CustomView XML attributes. Then setPlayer or setTeam overwrites the same views
 * with model data. Both setters write to the same widgets, so each call replaces what the previous
 * one set. Each setter also installs a click listener that opens a detail screen for that id.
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

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.TopScorer
import com.evvetro.offside_livefootballupdate.service.model.TopScoringTeam
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.PlayerActivity
import com.evvetro.offside_livefootballupdate.view.ui.activity.TeamActivity

class LeagueTopScorerItem(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    /**
     * Inflating with attachToRoot true returns the root, so this is the item itself and every
     * findViewById searches its own inflated children.
     */
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_league_top_scorer, this, true)
        // Reads the CustomView attributes given where this item is declared in XML. Any attribute
        // that was not set reads back as null, which blanks that field.
        val styledAttributes: TypedArray?  = context.theme?.obtainStyledAttributes(
            attributeSet,
            R.styleable.CustomView,
            0, 0
        )
        // The finally block recycles the TypedArray even if a lookup throws. The array must not be
        // read after recycle.
        try {
            view?.findViewById<ImageView?>(R.id.iv_image)?.apply {
                // An unset image attribute yields null here, which clears the ImageView.
                setImageDrawable(styledAttributes?.getDrawable(R.styleable.CustomView_image))
            }
            view?.findViewById<TextView?>(R.id.tv_name_line_1)?.apply {
                text = styledAttributes?.getString(R.styleable.CustomView_name_line_1)
            }
            view?.findViewById<TextView?>(R.id.tv_name_line_2)?.apply {
                text = styledAttributes?.getString(R.styleable.CustomView_name_line_2)
            }
            view?.findViewById<TextView?>(R.id.tv_total_line_1)?.apply {
                text = styledAttributes?.getString(R.styleable.CustomView_total_line_1)
            }
            view?.findViewById<TextView?>(R.id.tv_total_line_2)?.apply {
                text = styledAttributes?.getString(R.styleable.CustomView_total_line_2)
            }
        } finally {
            styledAttributes?.recycle()
        }
    }

    fun setPlayer(topScorer: TopScorer?){
        view?.findViewById<TextView?>(R.id.tv_name_line_1)?.apply {
            // First and last name are split over the two name lines. A null scorer or player
            // passes null text, which the TextView shows as empty.
            text = topScorer?.player?.firstname?.toString()
        }
        view?.findViewById<TextView?>(R.id.tv_name_line_2)?.apply {
            text = topScorer?.player?.lastname?.toString()
        }
        view?.findViewById<TextView?>(R.id.tv_total_line_1)?.apply {
            // Only the first total line is written, so the second keeps whatever the XML attribute
            // gave it.
            text = topScorer?.total?.toString()
        }
        view?.findViewById<ImageView?>(R.id.iv_image)?.apply {
            // The rounded gradient background sits behind the circle-cropped photo and shows
            // wherever the crop leaves the view uncovered.
            setBackgroundResource(R.drawable.bg_gradient_rectangle_rounded_56dp)
        }
        view?.findViewById<ImageView?>(R.id.iv_image)?.apply {
            // Glide loads image_path into the image view asynchronously, cropped to a circle. If
            // the load fails, img_player is shown instead.
            Glide.with(this@LeagueTopScorerItem.context)
                .applyDefaultRequestOptions(RequestOptions().error(R.drawable.img_player))
                .load(topScorer?.player?.image_path?.toString())
                .apply(RequestOptions().circleCrop())
                .into(this)
        }
        // Each call replaces the previous listener. The player id is passed as a String under
        // Constant.PLAYER_ID, and it is null when the id is missing.
        view?.setOnClickListener {
            context.startActivity(Intent(context, PlayerActivity::class.java).apply {
                putExtra(Constant.PLAYER_ID, topScorer?.player?.id?.toString())
            })
        }
    }

    fun setTeam(topScoringTeam: TopScoringTeam?){
        // A team has a single name, so the first line is hidden and the name goes on the second
        // line.
        view?.findViewById<TextView?>(R.id.tv_name_line_1)?.apply { visibility = GONE }
        view?.findViewById<TextView?>(R.id.tv_name_line_2)?.apply {
            text = topScoringTeam?.name?.toString()
        }
        view?.findViewById<TextView?>(R.id.tv_total_line_1)?.apply {
            text = topScoringTeam?.total?.toString()
        }
        view?.findViewById<ImageView?>(R.id.iv_image)?.apply {
            // Team logos are loaded without a circle crop. ic_team_full is the error image.
            Glide.with(this@LeagueTopScorerItem.context)
                .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                .load(topScoringTeam?.logo_path?.toString())
                .into(this)
        }
        view?.setOnClickListener {
            context.startActivity(Intent(context, TeamActivity::class.java).apply {
                putExtra(Constant.TEAM_ID, topScoringTeam?.id?.toString())
            })
        }
    }

}
