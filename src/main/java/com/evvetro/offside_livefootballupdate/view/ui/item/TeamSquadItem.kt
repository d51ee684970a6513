/*
 * A row view for a team squad list that inflates its layout into itself and first shows a position
 * label taken from the XML attribute. setItem later overwrites that label and fills the number,
 * name, country and a circle-cropped photo from a Player. Tapping the row opens PlayerActivity
 * with the player's id. All lookups go through the inflated root held in view, which the only
 * constructor always sets before setItem can run.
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
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.PlayerActivity

class TeamSquadItem : ConstraintLayout {
    private var view: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // With attachToRoot true, inflate returns the root passed in, so view is this layout
        // itself and the click listener set in setItem covers the whole row.
        view = LayoutInflater.from(context).inflate(R.layout.item_team_squad, this, true)

        val array =
            context.theme.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        // The finally block recycles the TypedArray even if reading the attribute throws, and
        // recycling must come after every read.
        try {

            view?.findViewById<TextView>(R.id.tv_pos)?.text = array.getString(R.styleable.CustomView_position)

        } finally {
            array.recycle()
        }

    }

    fun setItem(
        squadPlayer: Player?
    ) {
        // A null player or visibility falls back to View.VISIBLE.
        view?.findViewById<TextView>(R.id.tv_pos)?.visibility = squadPlayer?.positionVisibility ?: View.VISIBLE
        // A null player or name gives null text, which TextView shows as empty, so reused rows are
        // cleared rather than keeping old values.
        view?.findViewById<TextView>(R.id.tv_pos)?.text = squadPlayer?.positionName?.toString()
        view?.findViewById<TextView>(R.id.tv_number)?.text = squadPlayer?.number?.toString()
        view?.findViewById<TextView>(R.id.tv_player_name)?.text = squadPlayer?.display_name?.toString()
        view?.findViewById<TextView>(R.id.tv_country_name)?.text = squadPlayer?.country?.name?.toString()
        // The error drawable applies when loading the path fails; circleCrop is applied per
        // request on top of those defaults.
        view?.findViewById<ImageView>(R.id.iv_player_image)?.let{
            Glide.with(context)
                .applyDefaultRequestOptions(
                    RequestOptions()
                    .error(R.drawable.img_player))
                .load(squadPlayer?.image_path?.toString())
                .apply(RequestOptions().circleCrop())
                .into(it)
        }

        // Each setItem call replaces the listener, so a tap always uses the player from the most
        // recent call.
        view?.setOnClickListener {
            val intent = Intent(context, PlayerActivity::class.java).apply {
                // The id goes in as a String, or null when the player or its id is null, so the
                // receiver must read a string extra.
                putExtra(Constant.PLAYER_ID, squadPlayer?.id?.toString())
            }
            context.startActivity(intent)
        }
    }
}
