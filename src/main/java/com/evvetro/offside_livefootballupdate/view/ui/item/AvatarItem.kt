/*
 * A card that shows one avatar image and reports taps on it. It inflates item_avatar into itself
 * and first shows the avatar drawable from the layout attributes. setItem then loads the given
 * path with Glide into that same ImageView and sends the bound position back through
 * AvatarItemClickListener.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.view.callback.AvatarItemClickListener

class AvatarItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        // Because attachToRoot is true, inflate returns this layout, so view is the item itself
        // and the later lookups search its inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.item_avatar, this, true)
        // The design-time image comes from the CustomView avatar attribute. setItem replaces
        // it with the loaded image.
        val array = context.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0, 0
        )
        try {
            view?.findViewById<ImageView>(R.id.iv_avatar)?.setImageDrawable(array?.getDrawable(R.styleable.CustomView_avatar))
        } finally {
            array?.recycle()
        }
    }


    /**
     * A null imagePath is turned into the string "null" by toString, so Glide always receives a
     * non-null String.
     */
    fun setItem(position: Int,imagePath:String?, listener: AvatarItemClickListener) {

        view?.findViewById<ImageView>(R.id.iv_avatar)?.let {
            Glide.with(context).load(imagePath.toString()).into(it)
        }

        // Each call replaces the earlier click listener, so rebinding does not stack callbacks,
        // and a tap reports the position from the latest call.
        view?.findViewById<ImageView>(R.id.iv_avatar)?.setOnClickListener {
            listener.onAvatarItemClick(position)
        }

    }

}
