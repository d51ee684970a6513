/*
 * Shows the four match officials in a fixed inflated layout, with one text field per role. setItem
 * takes each official as any object and displays its string form, so callers can pass names or
 * other values without converting them first.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvetro.offside_livefootballupdate.R

class MatchRefereesItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_match_referees, this, true)

        val typedArray: TypedArray? =
            context.theme?.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        typedArray?.recycle()
    }

    /**
     * Each argument is shown through toString(); a null argument sets null text, which a TextView
     * displays as empty, clearing whatever an earlier call showed.
     */
    fun setItem(referee: Any?, assistant1: Any?, assistant2: Any?, fourthOfficial: Any?) {
        view?.findViewById<TextView>(R.id.tv_referee)?.text = referee?.toString()
        view?.findViewById<TextView>(R.id.tv_assistant_1)?.text = assistant1?.toString()
        view?.findViewById<TextView>(R.id.tv_assistant_2)?.text = assistant2?.toString()
        view?.findViewById<TextView>(R.id.tv_fourth_official)?.text = fourthOfficial?.toString()
    }
}
