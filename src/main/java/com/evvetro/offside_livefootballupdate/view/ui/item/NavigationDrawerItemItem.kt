/*
 * Inflates a navigation drawer row into this ConstraintLayout and fills its icon and title, first
 * from CustomView XML attributes at construction, then from setItem. setItem overwrites those
 * values, loads the icon with Glide from a path string, and sets a click listener that passes the
 * row's id and type to a DrawerItemClickListener.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.view.callback.DrawerItemClickListener

import kotlinx.android.synthetic.main.item_navigation_drawer_item.view.*

class NavigationDrawerItemItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private var view: View? = null

    init {
        // Inflating with attachToRoot true adds the layout's views as children of this item and
        // returns this item itself, so view points back at the item.
        view = LayoutInflater.from(context).inflate(R.layout.item_navigation_drawer_item, this, true)
        val typedArray: TypedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        try {
            view?.iv_icon?.setImageDrawable(typedArray.getDrawable(R.styleable.CustomView_main_icon))
            view?.tv_title?.text = typedArray.getString(R.styleable.CustomView_title_text)
        } finally {
            typedArray.recycle()
        }
    }

    fun setItem(id: String?, title: String?, iconResourcePath: String?, type: String?, drawerItemClickListener: DrawerItemClickListener?) {
        view?.tv_title?.text = title
        view?.iv_icon?.let { Glide.with(context).load(iconResourcePath).into(it) }
        // Only "league" and "team" get the gradient background; any other type, or null, leaves
        // the icon's background as it was.
        when (type) {
            "league" -> {
                view?.iv_icon?.setBackgroundResource(R.drawable.bg_gradient_league_logo)
            }
            "team" -> {
                view?.iv_icon?.setBackgroundResource(R.drawable.bg_gradient_league_logo)
            }
        }
        // The listener keeps the id and type from the latest setItem call, and a null listener
        // makes the click do nothing.
        view?.setOnClickListener {
            drawerItemClickListener?.onDrawerItemClick(id, type)
        }
    }
}
