/*
 * A row for one match event that shows the minute, the player and the related player, an event
 * icon, the team logo, a result text and a highlight play button. The init block fills the row
 * from XML attributes so a layout can preview it. setItem then binds an Event, taking the
 * visibility of the optional views from the Event itself. Glide loads the team logo. Tapping the
 * play button passes the event's location string to the supplied EventVideoPlayClickListener,
 * which decides what happens next.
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
import com.evvetro.offside_livefootballupdate.service.model.Event
import com.evvetro.offside_livefootballupdate.view.callback.EventVideoPlayClickListener

class FixtureEventItem @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_fixture_event, this, true)
        // Only attributes written on the XML tag are read, because the default style attribute and
        // resource are 0; any attribute left out yields null.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0,
            0
        )
        try {
            view?.findViewById<ImageView>(R.id.iv_event_icon)?.setImageDrawable(typedArray.getDrawable(R.styleable.CustomView_image))
            view?.findViewById<ImageView>(R.id.iv_team_logo)?.setImageDrawable(typedArray.getDrawable(R.styleable.CustomView_team_logo))
            view?.findViewById<TextView>(R.id.tv_minutes)?.text = typedArray.getString(R.styleable.CustomView_minutes)
            view?.findViewById<TextView>(R.id.tv_player_1_name)?.text = typedArray.getString(R.styleable.CustomView_player_1_name)
            view?.findViewById<TextView>(R.id.tv_player_2_name)?.text = typedArray.getString(R.styleable.CustomView_player_2_name)
            view?.findViewById<TextView>(R.id.tv_result)?.text = typedArray.getString(R.styleable.CustomView_result)
        } finally {
            // Recycling in finally hands the TypedArray back even if a lookup throws.
            typedArray.recycle()
        }
    }

    fun setItem(item: Event?, listener: EventVideoPlayClickListener) {
        view?.findViewById<TextView>(R.id.tv_minutes)?.text = item?.eventMinute?.toString()
        view?.findViewById<TextView>(R.id.tv_player_1_name)?.text = item?.player_name?.toString()
        view?.findViewById<TextView>(R.id.tv_player_2_name)?.text = item?.related_player_name?.toString()
        // A missing icon id gives resource 0, which clears the icon.
        view?.findViewById<ImageView>(R.id.iv_event_icon)?.setImageResource(item?.logoResourceId ?: 0)
        view?.findViewById<TextView>(R.id.tv_result)?.text = item?.result?.toString()
        // The related player name, the highlight button and the result text all fall back to GONE
        // when the item or its visibility value is null, so an empty bind hides all three.
        view?.findViewById<TextView>(R.id.tv_player_2_name)?.visibility = item?.relatedPlayerVisibility ?: View.GONE
        view?.findViewById<ImageView>(R.id.btn_watch_highlight)?.visibility = item?.highlightButtonVisibility ?: View.GONE
        view?.findViewById<TextView>(R.id.tv_result)?.visibility = item?.resultVisibility ?: View.GONE
        view?.findViewById<ImageView>(R.id.iv_team_logo)?.let {
            // The logo URL is loaded into the ImageView, and ic_team_full is shown if the load
            // fails.
            Glide.with(context).applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full)).load(item?.teamLogo?.toString()).into(it)
        }
        // The listener is replaced on every bind and keeps the item passed in that call, so a
        // reused row reports its current event.
        view?.findViewById<ImageView>(R.id.btn_watch_highlight)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The location is passed as a String and can be null when the item or its location
                // is missing.
                listener.onPlayButtonClick(item?.location?.toString())
            }
        })
    }
}
