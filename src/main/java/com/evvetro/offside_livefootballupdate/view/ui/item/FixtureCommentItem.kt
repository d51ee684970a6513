/*
 * A row for one line of match commentary: the minute, the comment text and an event icon. The init
 * block fills these from XML attributes so a layout can preview static values. setItem then
 * replaces them with the values of a Comment.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Comment

class FixtureCommentItem @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_fixture_comment, this, true)
        // When attrs is null, as the constructor allows, every lookup below gets its default of
        // null.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0,
            0
        )
        try {
            view?.findViewById<ImageView>(R.id.iv_event_icon)?.setImageDrawable(typedArray.getDrawable(R.styleable.CustomView_image))
            view?.findViewById<TextView>(R.id.tv_minutes)?.text = typedArray.getString(R.styleable.CustomView_minutes)
            view?.findViewById<TextView>(R.id.tv_comment)?.text = typedArray.getString(R.styleable.CustomView_comment)
        } finally {
            // Recycling in finally hands the TypedArray back even if a lookup throws.
            typedArray.recycle()
        }
    }

    fun setItem(item: Comment?) {
        view?.findViewById<TextView>(R.id.tv_minutes)?.text = item?.formattedMinute?.toString()
        view?.findViewById<TextView>(R.id.tv_comment)?.text = item?.comment?.toString()
        // A null item or null icon id gives resource 0, which clears the icon instead of leaving
        // the previous row's image.
        view?.findViewById<ImageView>(R.id.iv_event_icon)?.setImageResource(item?.iconResourceId ?: 0)
    }
}
