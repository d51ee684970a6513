/*
 * A small chip for an already chosen favorite, showing only a remote logo and a remove button.
 * setItem binds the logo and wires the remove button, not the whole chip, to the
 * ListItemClickListener.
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
import com.evvetro.offside_livefootballupdate.view.callback.ListItemClickListener

class FavoriteSelectedItem(context: Context, attrs: AttributeSet?):
    ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_favorite_selected, this, true)
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0, 0
        )

        // Attribute of the CustomView styleable
        try {
            view?.findViewById<ImageView>(R.id.iv_logo)?.setImageDrawable(attributes.getDrawable(R.styleable.CustomView_team_logo))
        } finally {
            attributes.recycle()
        }
    }

    /**
     * Unlike the favorite row, the icon id sent on a tap is always ic_close_circle, and only a tap
     * on btn_remove fires it; this method sets no listener on the rest of the chip.
     */
    fun setItem(logoPath: String?, position: Int?, itemClickListener: ListItemClickListener?) {
        view?.findViewById<ImageView>(R.id.iv_logo)?.let { img ->
            Glide.with(context).load(logoPath).into(img)
        }
        // Setting the listener again on each bind replaces the old one, so the captured position
        // always matches the latest bind.
        view?.findViewById<ImageView>(R.id.btn_remove)?.setOnClickListener(OnClickListener {
            itemClickListener?.onItemClick(position, null,
                view?.findViewById<ImageView>(R.id.btn_remove),
                R.drawable.ic_close_circle
            )
        })
    }
}
