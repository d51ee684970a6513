/*
 * A compound view showing a days, hours, minutes and seconds countdown. Callers push preformatted
 * strings through setItem, which writes each into its TextView and then picks a singular or plural
 * unit label by parsing that same string as an integer.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvetro.offside_livefootballupdate.R

class CountdownTimerItem(context: Context, attrs: AttributeSet?):
    ConstraintLayout(context, attrs) {

    /**
     * Holds what inflate returns; with attachToRoot true that is this layout itself, so the
     * lookups below search its own children.
     */
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_countdown_timer, this, true)
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0, 0
        )
        attributes.recycle()
    }

    /**
     * Digits are shown exactly as passed, so "05" stays "05" on screen while parsing still reads 5
     * for the label choice.
     */
    fun setItem(days: String?, hours: String?, minutes: String?, seconds: String?) {
        view?.findViewById<TextView>(R.id.tv_days)?.text = days
        view?.findViewById<TextView>(R.id.tv_hours)?.text = hours
        view?.findViewById<TextView>(R.id.tv_minutes)?.text = minutes
        view?.findViewById<TextView>(R.id.tv_seconds)?.text = seconds

        // A label is singular when its value is 1 or less, with null counting as 0, and plural
        // otherwise: days "1" picks title_day, hours "12" picks title_hours. A non-integer such as
        // "" throws, so that label and every label after it keep their previous text while earlier
        // ones are already updated.
        try {
            if (days?.toInt() ?: 0 <= 1) {
                view?.findViewById<TextView>(R.id.tv_label_days)?.text = context.resources.getString(R.string.title_day)
            } else {
                view?.findViewById<TextView>(R.id.tv_label_days)?.text = context.resources.getString(R.string.title_days)
            }

            if (hours?.toInt() ?: 0 <= 1) {
                view?.findViewById<TextView>(R.id.tv_label_hours)?.text = context.resources.getString(R.string.title_hour)
            } else {
                view?.findViewById<TextView>(R.id.tv_label_hours)?.text = context.resources.getString(R.string.title_hours)
            }

            if (minutes?.toInt() ?: 0 <= 1) {
                view?.findViewById<TextView>(R.id.tv_label_minutes)?.text = context.resources.getString(R.string.title_minute)
            } else {
                view?.findViewById<TextView>(R.id.tv_label_minutes)?.text = context.resources.getString(R.string.title_minutes)
            }

            if (seconds?.toInt() ?: 0 <= 1) {
                view?.findViewById<TextView>(R.id.tv_label_seconds)?.text = context.resources.getString(R.string.title_second)
            } else {
                view?.findViewById<TextView>(R.id.tv_label_seconds)?.text = context.resources.getString(R.string.title_seconds)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }
}
