/*
 * Shows one leader row with position, player name, team name, total and a round player photo. The
 * row is first filled from XML attributes and then rebound from a TopScorer by setItem. The photo
 * is loaded through Glide with a circle crop, and img_player is shown if the load fails. A tap
 * anywhere on the row opens PlayerActivity with the player's id.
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
import com.evvetro.offside_livefootballupdate.service.model.TopScorer
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.PlayerActivity

/**
 * Display league leader
 *
 * @property view [View]
 */
class LeaderItem(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Assigned in init; inflate attaches to this layout and returns it, so the click listener
     * below covers the whole row.
     */
    private var view: View? = null

    init {
        view =
            LayoutInflater.from(context).inflate(R.layout.item_leader, this, true)
        // An attribute left unset yields an empty view.
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.CustomView, 0, 0).apply {
            // try/finally keeps recycle running even if a lookup throws.
            try {
                view?.findViewById<ImageView>(R.id.iv_player_image)
                    ?.setImageDrawable(getDrawable(R.styleable.CustomView_player_image))
                view?.findViewById<TextView>(R.id.tv_pos)
                    ?.setText(getString(R.styleable.CustomView_position))
                view?.findViewById<TextView>(R.id.tv_player_name)
                    ?.setText(getString(R.styleable.CustomView_player_name))
                view?.findViewById<TextView>(R.id.tv_team_name)
                    ?.setText(getString(R.styleable.CustomView_team_name))
                view?.findViewById<TextView>(R.id.tv_total)
                    ?.setText(getString(R.styleable.CustomView_total))
            } finally {
                // The TypedArray must not be read after this.
                recycle()
            }
        }
    }

    /**
     * A null topScorer leaves the team name visible and sets every text to null.
     */
    fun setItem(topScorer: TopScorer?) {
        // teamNameVisibility lets callers hide the team column, for example in a list for a single
        // team.
        view?.findViewById<TextView>(R.id.tv_team_name)
            ?.visibility = topScorer?.teamNameVisibility ?: View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_pos)
            ?.text = topScorer?.position?.toString()
        view?.findViewById<TextView>(R.id.tv_player_name)
            ?.text = topScorer?.player?.display_name?.toString()
        view?.findViewById<TextView>(R.id.tv_team_name)
            ?.text = topScorer?.team?.name?.toString()
        view?.findViewById<TextView>(R.id.tv_total)
            ?.text = topScorer?.total?.toString()
        // The circle crop is applied to the loaded image, and img_player is shown if the load
        // fails.
        view?.findViewById<ImageView>(R.id.iv_player_image)?.apply {
            Glide.with(context)
                .applyDefaultRequestOptions(
                    RequestOptions().error(R.drawable.img_player)
                )
                .load(topScorer?.player?.image_path?.toString())
                .apply(RequestOptions().circleCrop())
                .into(this)
        }
        // Each setItem replaces this listener, so a reused row opens the most recently bound
        // player. A null player id sends a null PLAYER_ID extra.
        view?.setOnClickListener {
            val intent = Intent(
                context,
                PlayerActivity::class.java
            ).apply {
                putExtra(Constant.PLAYER_ID, topScorer?.player?.id?.toString())
            }
            context.startActivity(intent)
        }
    }
}
