/*
 * A bench-player row that shows a squad number, player last name, rating, goal count, up to four
 * event icons and a round player image taken from a Lineup. The constructor fills the number, name
 * and icons from the CustomView attributes. setItem then overwrites every one of these views,
 * setting each icon's visibility and the rating's background from fields on the Lineup. It also
 * routes taps on the row to LineupItemClickListener.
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

class BenchPlayerItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_bench_player, this, true)
        // These values only apply until setItem runs.
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0, 0
        )
        try {
            view?.findViewById<ImageView>(R.id.iv_event_icon_1)
                ?.setImageDrawable(array.getDrawable(R.styleable.CustomView_icon_1))
            view?.findViewById<ImageView>(R.id.iv_event_icon_2)
                ?.setImageDrawable(array.getDrawable(R.styleable.CustomView_icon_2))
            view?.findViewById<ImageView>(R.id.iv_event_icon_3)
                ?.setImageDrawable(array.getDrawable(R.styleable.CustomView_icon_3))
            view?.findViewById<ImageView>(R.id.iv_event_icon_4)
                ?.setImageDrawable(array.getDrawable(R.styleable.CustomView_icon_4))
            // The squad number and player name attributes are read as strings, so any text works
            // at design time.
            view?.findViewById<TextView>(R.id
                .tv_squad_number)?.text = array.getString(R.styleable.CustomView_squad_number)
            view?.findViewById<TextView>(R.id.tv_player_name)?.text = array.getString(R.styleable.CustomView_player_name)

        } finally {
            array.recycle()
        }
    }

    /**
     * Each call writes every field, including with a null lineup, so a reused row never keeps
     * values from an earlier player; the missing texts are set to null.
     */
    fun setItem(lineup: Lineup?, listener: LineupItemClickListener) {

        view?.findViewById<TextView>(R.id.tv_squad_number)?.text = lineup?.number?.toString()
        view?.findViewById<TextView>(R.id.tv_player_name)?.text = lineup?.player?.lastname?.toString()
        view?.findViewById<TextView>(R.id.tv_rating)?.text = lineup?.rating?.toString()
        view?.findViewById<TextView>(R.id.tv_goals)?.text = lineup?.totalGoals?.toString()

        // A missing lineup or icon id falls back to resource id 0 rather than leaving the previous
        // icon.
        view?.findViewById<ImageView>(R.id.iv_event_icon_1)?.setImageResource(lineup?.icon1ResourceId?:0)
        view?.findViewById<ImageView>(R.id.iv_event_icon_2)?.setImageResource(lineup?.icon2ResourceId?:0)
        view?.findViewById<ImageView>(R.id.iv_event_icon_3)?.setImageResource(lineup?.icon3ResourceId?:0)
        view?.findViewById<ImageView>(R.id.iv_event_icon_4)?.setImageResource(lineup?.icon4ResourceId?:0)

        // Rating, goals and each icon default to GONE whenever the lineup or its visibility flag
        // is null, so they take up no space in the row. With a lineup that sets ratingVisibility
        // to VISIBLE, the rating shows with the background from ratingBackground.
        view?.findViewById<TextView>(R.id.tv_rating)?.visibility=lineup?.ratingVisibility?:View.GONE
        view?.findViewById<TextView>(R.id.tv_goals)?.visibility = lineup?.numberOfGoalsVisibility?:View.GONE
        view?.findViewById<ImageView>(R.id.iv_event_icon_1)?.visibility = lineup?.icon1Visibility?:View.GONE
        view?.findViewById<ImageView>(R.id.iv_event_icon_2)?.visibility = lineup?.icon2Visibility?:View.GONE
        view?.findViewById<ImageView>(R.id.iv_event_icon_3)?.visibility = lineup?.icon3Visibility?:View.GONE
        view?.findViewById<ImageView>(R.id.iv_event_icon_4)?.visibility = lineup?.icon4Visibility?:View.GONE

        view?.findViewById<TextView>(R.id.tv_rating)?.setBackgroundResource(lineup?.ratingBackground?:0)



        // The player image is cropped to a circle, and img_player is shown when the load fails.
        view?.findViewById<ImageView>(R.id.iv_jersey)?.let {
            Glide.with(context)
                .setDefaultRequestOptions(RequestOptions().error(R.drawable.img_player))
                .load(lineup?.player?.image_path?.toString()).apply(RequestOptions().circleCrop()).into(
                    it
                )
        }

        // The click is set on the whole row and passes the bound lineup, which may be null.
        view?.setOnClickListener {
            listener.onItemClick(lineup)
        }

    }

}
