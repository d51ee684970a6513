/*
 * Draws one player on a lineup formation: a jersey or photo image, squad number, last name,
 * rating, goals, captain armband and four event icons. On construction it inflates
 * item_lineup_formation_player into itself and seeds the images and texts from CustomView XML
 * attributes. setItem then overwrites them from a Lineup. The Lineup's precomputed resource ids
 * and visibility values decide what is drawn and what is hidden. A click is forwarded to the given
 * LineupItemClickListener together with that same Lineup.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.annotation.SuppressLint
import android.content.Context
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
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.view.callback.LineupItemClickListener

/**
 * The lint check for a styleable name that differs from the view class is suppressed because this
 * view reads the shared CustomView attribute set.
 */
@SuppressLint("CustomViewStyleable")
class LineupFormationPlayerItem(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_lineup_formation_player, this, true)
        // Attributes missing from the XML read back as null, so the matching image or text starts
        // out empty.
        val styledAttributes: TypedArray  = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.CustomView,
            0, 0
        )
        // The finally block recycles the TypedArray even if a lookup throws. It must not be used
        // after recycle.
        try {
            view?.findViewById<ImageView?>(R.id.iv_jersey)?.apply {
                setImageDrawable(styledAttributes.getDrawable(R.styleable.CustomView_img_jersey))
            }
            view?.findViewById<ImageView?>(R.id.iv_event_icon_1)?.apply {
                setImageDrawable(styledAttributes.getDrawable(R.styleable.CustomView_icon_1))
            }
            view?.findViewById<ImageView?>(R.id.iv_event_icon_2)?.apply {
                setImageDrawable(styledAttributes.getDrawable(R.styleable.CustomView_icon_2))
            }
            view?.findViewById<ImageView?>(R.id.iv_event_icon_3)?.apply {
                setImageDrawable(styledAttributes.getDrawable(R.styleable.CustomView_icon_3))
            }
            view?.findViewById<ImageView?>(R.id.iv_event_icon_4)?.apply {
                setImageDrawable(styledAttributes.getDrawable(R.styleable.CustomView_icon_4))
            }
            view?.findViewById<TextView?>(R.id.tv_squad_number)?.apply {
                text = styledAttributes.getString(R.styleable.CustomView_squad_number)
            }
            view?.findViewById<TextView?>(R.id.tv_player_name)?.apply {
                text = styledAttributes.getString(R.styleable.CustomView_player_name)
            }
        } finally {
            styledAttributes.recycle()
        }
    }

    fun setItem(lineup: Lineup?, listener: LineupItemClickListener?){
        // A null lineup, or a null field in it, sets null text, which shows as empty.
        view?.findViewById<TextView?>(R.id.tv_squad_number)?.apply {
            text = lineup?.number?.toString()
        }
        view?.findViewById<TextView?>(R.id.tv_player_name)?.apply {
            text = lineup?.player?.lastname?.toString()
        }
        view?.findViewById<TextView?>(R.id.tv_rating)?.apply {
            text = lineup?.rating?.toString()
        }
        view?.findViewById<TextView?>(R.id.tv_goals)?.apply {
            text = lineup?.totalGoals?.toString()
        }
        view?.findViewById<ImageView?>(R.id.iv_event_icon_1)?.apply {
            // Resource id 0 is the fallback when the lineup or its id is null. Passing 0 leaves
            // the icon without an image.
            setImageResource(lineup?.icon1ResourceId ?: 0)
        }
        view?.findViewById<ImageView?>(R.id.iv_event_icon_2)?.apply {
            setImageResource(lineup?.icon2ResourceId ?: 0)
        }
        view?.findViewById<ImageView?>(R.id.iv_event_icon_3)?.apply {
            setImageResource(lineup?.icon3ResourceId ?: 0)
        }
        view?.findViewById<ImageView?>(R.id.iv_event_icon_4)?.apply {
            // Icons 3 and 4 receive images but no visibility here, so they keep the visibility
            // from the layout.
            setImageResource(lineup?.icon4ResourceId ?: 0)
        }
        view?.findViewById<TextView?>(R.id.tv_rating)?.apply {
            // Each visibility value is a View constant from the Lineup. Null falls back to GONE,
            // so a null lineup hides the rating, the goals, the armband and icons 1 and 2.
            visibility = lineup?.ratingVisibility ?: View.GONE
        }
        view?.findViewById<TextView?>(R.id.tv_goals)?.apply {
            visibility = lineup?.numberOfGoalsVisibility ?: View.GONE
        }
        view?.findViewById<ImageView?>(R.id.iv_captain_armband)?.apply {
            visibility = lineup?.captainArmBandVisibility ?: View.GONE
        }
        view?.findViewById<ImageView?>(R.id.iv_event_icon_1)?.apply {
            visibility = lineup?.icon1Visibility ?: View.GONE
        }
        view?.findViewById<ImageView?>(R.id.iv_event_icon_2)?.apply {
            visibility = lineup?.icon2Visibility ?: View.GONE
        }
        view?.findViewById<TextView?>(R.id.tv_rating)?.apply {
            // A ratingBackground of 0, or a null lineup, removes the rating background.
            setBackgroundResource(lineup?.ratingBackground ?: 0)
        }
        view?.findViewById<ImageView?>(R.id.iv_jersey)?.apply {
            // The player photo replaces the XML jersey drawable once it loads, cropped to a
            // circle. If the load fails, img_player is shown.
            Glide.with(this@LineupFormationPlayerItem.context)
                .setDefaultRequestOptions(RequestOptions().error(R.drawable.img_player))
                .load(lineup?.player?.image_path?.toString())
                .apply(RequestOptions().circleCrop())
                .into(this)
        }
        // The listener gets the Lineup captured by this call. A later setItem replaces it, and a
        // null listener makes clicks do nothing.
        view?.setOnClickListener {
            listener?.onItemClick(lineup)
        }
    }

}
