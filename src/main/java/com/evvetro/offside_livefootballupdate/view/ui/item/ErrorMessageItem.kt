/*
 * A compound view for an error or empty state, an image above a message. Its first image and text
 * come from the message_image and message XML attributes, and setItem later replaces the text and
 * resets the image.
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

class ErrorMessageItem(context: Context, attrs: AttributeSet?):
    ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_error_message, this, true)
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0, 0
        )

        // Attributes of the CustomView styleable
        try {
            view?.findViewById<ImageView>(R.id.iv_fans_image)?.setImageDrawable(
                attributes.getDrawable(R.styleable.CustomView_message_image))
            view?.findViewById<TextView>(R.id.tv_message)?.text = attributes.getString(R.styleable.CustomView_message)
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            attributes.recycle()
        }
    }

    /**
     * Always shows img_fans, replacing any image set from XML; a null message leaves the text
     * empty.
     */
    fun setItem(message: String?) {
        view?.findViewById<TextView>(R.id.tv_message)?.text = message
        view?.findViewById<ImageView>(R.id.iv_fans_image)?.setImageResource(R.drawable.img_fans)
    }

}
