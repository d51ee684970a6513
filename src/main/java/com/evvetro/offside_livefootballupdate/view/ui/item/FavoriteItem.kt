/*
 * A row view for picking favorites, showing a name, a remotely loaded logo and a star icon. XML
 * attributes give its first look; setItem rebinds it for one list position and sends a tap
 * anywhere on the row to a ListItemClickListener, handing over the position, the star ImageView
 * and the icon id.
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
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.view.callback.ListItemClickListener

class FavoriteItem(context: Context, attrs: AttributeSet?):
    ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_favorite, this, true)
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0, 0
        )

        // Attributes of the CustomView styleable
        try {
            view?.findViewById<ImageView>(R.id.iv_logo)?.setImageDrawable(attributes.getDrawable(R.styleable.CustomView_main_logo))
            view?.findViewById<ImageView>(R.id.btn_star)?.setImageDrawable(attributes.getDrawable(R.styleable.CustomView_main_icon))
            view?.findViewById<TextView>(R.id.tv_name)?.text = attributes.getString(R.styleable.CustomView_name)
        } finally {
            attributes.recycle()
        }
    }

    fun setItem(
        name: String?,
        logoPath: String?,
        iconResourceId: Int?,
        position: Int?,
        itemClickListener: ListItemClickListener?
    ) {
        view?.findViewById<TextView>(R.id.tv_name)?.text = name

        // A null icon id leaves the star as it was, either the XML icon or the icon from an
        // earlier bind.
        if (iconResourceId != null) {
            view?.findViewById<ImageView>(R.id.btn_star)?.setImageResource(iconResourceId)
        }
        // Glide loads logoPath asynchronously, so the logo appears only once the load finishes.
        view?.findViewById<ImageView>(R.id.iv_logo)?.let { img ->
            Glide.with(context).load(logoPath).into(img)
        }
        // setOnClickListener replaces any earlier listener, so rebinding a reused row does not
        // stack listeners; the lambda captures this call's position and icon id.
        view?.setOnClickListener(OnClickListener {
            itemClickListener?.onItemClick(position, null,
                view?.findViewById<ImageView>(R.id.btn_star),
                iconResourceId
            )
        })
    }
}
