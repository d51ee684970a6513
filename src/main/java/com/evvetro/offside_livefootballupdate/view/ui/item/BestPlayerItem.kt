/*
 * A best-player card that shows a player image, display name and rating for one Lineup. The
 * constructor fills these from the CustomView attributes. setItem replaces the name and rating
 * text, loads the player image with Glide as a circle, and routes taps on the card to
 * LineupItemClickListener.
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
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.view.callback.LineupItemClickListener

class BestPlayerItem(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_best_player, this, true)

        // The player_image, player_name and rating attributes give design-time values. Recycling in
        // finally returns the array even if a read throws.
        val array = context.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0, 0
        )
        try {
            view?.findViewById<ImageView>(R.id.iv_player_image)
                ?.setImageDrawable(array?.getDrawable(R.styleable.CustomView_player_image))
            view?.findViewById<TextView>(R.id.tv_player_name)?.text = array?.getString(R.styleable.CustomView_player_name)
            view?.findViewById<TextView>(R.id.tv_rating)?.text = array?.getString(R.styleable.CustomView_rating)

        } finally {
            array?.recycle()
        }
    }

    /**
     * This card uses the player's display_name, while the bench row shows the last name. A null
     * lineup or field leaves the text set to null.
     */
    fun setItem(lineup: Lineup?, listener: LineupItemClickListener) {

        view?.findViewById<TextView>(R.id.tv_player_name)?.text = lineup?.player?.display_name?.toString()
        view?.findViewById<TextView>(R.id.tv_rating)?.text = lineup?.rating?.toString()

        // When the load from image_path fails, the error drawable img_player is used, and the
        // loaded image is cropped to a circle.
        view?.findViewById<ImageView>(R.id.iv_player_image)?.let {
            Glide.with(this.context)
                .applyDefaultRequestOptions(RequestOptions().error(R.drawable.img_player))
                .load(lineup?.player?.image_path?.toString()).apply(RequestOptions().circleCrop()).into(
                    it
                )
        }

        // Each bind replaces the click listener on the whole card, so a tap reports the lineup
        // from the latest call.
        view?.setOnClickListener {
            listener.onItemClick(lineup)
        }
    }
}
