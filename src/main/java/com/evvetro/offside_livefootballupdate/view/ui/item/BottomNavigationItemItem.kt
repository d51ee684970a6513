/*
 * Draws a single tab of the bottom bar, an icon and a title over a parent background, inflated
 * from its own layout. XML attributes supply the starting icon and title, and setItem and setTitle
 * restyle the tab at runtime, which is how BottomNavigationItem marks the selected tab.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvetro.offside_livefootballupdate.R

class BottomNavigationItemItem : ConstraintLayout {

    private var view: View? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        view = LayoutInflater.from(context).inflate(R.layout.item_bottom_navigation_item, this, true)

        // Reads the main_icon and title_text attributes from the XML tag; the finally block
        // recycles the TypedArray even if applying a value throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)

        // Attributes of R.styleable.CustomView
        try {
            view?.findViewById<ImageView>(R.id.iv_icon)?.setImageDrawable(
                typedArray.getDrawable(R.styleable.CustomView_main_icon)
            )
            view?.findViewById<TextView>(R.id.tv_title)?.text =
                typedArray.getString(R.styleable.CustomView_title_text)

        } finally {
            typedArray.recycle()
        }

    }


    /**
     * Each argument is applied only when it is non-null, so passing null keeps the current icon,
     * text style or background. icon and backgroundColor are drawable ids, and resId is a style
     * id.
     */
    fun setItem(icon: Int?, resId: Int?, backgroundColor: Int?) {
        view?.apply {

            icon?.let {
                findViewById<ImageView>(R.id.iv_icon)?.setImageResource(icon)
            }

            resId?.let {
                // Below API 23, only the overload of setTextAppearance that takes a Context
                // exists, so this check picks the one that is available.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    @Suppress("DEPRECATION")
                    findViewById<TextView>(R.id.tv_title)?.setTextAppearance(context, resId)
                } else {
                    findViewById<TextView>(R.id.tv_title)?.setTextAppearance(resId)
                }

            }

            backgroundColor?.let {
                findViewById<ConstraintLayout>(R.id.cl_parent)?.setBackgroundResource(backgroundColor)
            }

        }
    }


    fun setTitle(title: String?) {
        view?.apply {
            findViewById<TextView>(R.id.tv_title)?.text = title
        }
    }
}
