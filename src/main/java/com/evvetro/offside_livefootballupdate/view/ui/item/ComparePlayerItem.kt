/*
 * Shows one player card with a photo, a team logo, a name and a position. The constructor fills
 * the card from XML attributes, and setItem later overwrites all four parts from a Player model,
 * using Glide to load both images from their paths.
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
import com.evvetro.offside_livefootballupdate.service.model.Player

class ComparePlayerItem : ConstraintLayout {

    private var view: View? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        view = LayoutInflater.from(context).inflate(R.layout.item_compare_player, this, true)

        // Reads player_image, team_logo, player_name and player_position from the same CustomView
        // styleable that the tab items use; the TypedArray is recycled in finally however the
        // block exits.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)

        // Attributes of R.styleable.CustomView
        try {
            view?.findViewById<ImageView>(R.id.iv_player_image)?.setImageDrawable(
                typedArray.getDrawable(R.styleable.CustomView_player_image)
            )
            view?.findViewById<ImageView>(R.id.iv_team_logo)?.setImageDrawable(
                typedArray.getDrawable(R.styleable.CustomView_team_logo)
            )
            view?.findViewById<TextView>(R.id.tv_player_name)?.text =
                typedArray.getString(R.styleable.CustomView_player_name)
            view?.findViewById<TextView>(R.id.tv_player_position)?.text =
                typedArray.getString(R.styleable.CustomView_player_position)

        } finally {
            typedArray.recycle()
        }

    }

    /**
     * A null player, or null fields on it, sets both texts to null, which clears them, and passes
     * a null model to Glide.
     */
    fun setItem(player: Player?) {

        view?.apply {
            findViewById<TextView>(R.id.tv_player_name)?.text = player?.display_name?.toString()
            findViewById<TextView>(R.id.tv_player_position)?.text = player?.positionName?.toString()

            // Glide loads the photo asynchronously into this ImageView and shows img_player if the
            // load fails; the request is tied to the view's context.
            findViewById<ImageView>(R.id.iv_player_image)?.apply {
                Glide.with(this@ComparePlayerItem.context)
                    .load(player?.image_path?.toString())
                    .apply(
                        RequestOptions()
                            .error(R.drawable.img_player)
                    )
                    .into(this)
            }

            // Follows the same pattern for the team logo, read from player.team.logo_path, with
            // ic_team_full shown if the load fails.
            findViewById<ImageView>(R.id.iv_team_logo)?.apply {
                Glide.with(this@ComparePlayerItem.context)
                    .load(player?.team?.logo_path?.toString())
                    .apply(
                        RequestOptions()
                            .error(R.drawable.ic_team_full)
                    )
                    .into(this)
            }


        }

    }

}
