/*
 * Shows one statistic compared between two sides: a label, a key, two values, and a home and an
 * away progress bar. The constructor fills the texts from XML attributes so a layout can preset
 * them. setItem later overwrites them, and sets the bars, from a StatCompare; a null item blanks
 * the texts and sets both bars to zero.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.StatCompare

class StatsCompareItem(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Holds the result of inflate, which is this layout itself because inflate attaches to this.
     */
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_stats_compare, this, true)

        val styledAttrs =
            context.theme.obtainStyledAttributes(
                attrs, R.styleable.CustomView,
                0,
                0
            )

        // Attributes of R.styleable.CustomView
        try {
            view?.findViewById<TextView?>(R.id.tv_label)?.text =
                styledAttrs.getString(R.styleable.CustomView_main_label)

            view?.findViewById<TextView?>(R.id.tv_key)?.text =
                styledAttrs.getString(R.styleable.CustomView_main_key)

            view?.findViewById<TextView?>(R.id.tv_value_1)?.text =
                styledAttrs.getString(R.styleable.CustomView_value_1)

            view?.findViewById<TextView?>(R.id.tv_value_2)?.text =
                styledAttrs.getString(R.styleable.CustomView_value_2)

        } finally {
            // Recycling in finally returns the attribute array even if one of the lookups throws.
            styledAttrs.recycle()
        }
    }

    fun setItem(statCompare: StatCompare?) {
        view?.findViewById<TextView?>(R.id.tv_label)?.apply {
            // A null item or a null visibility falls back to VISIBLE, so the label is shown by
            // default.
            visibility = statCompare?.labelVisibility ?: VISIBLE
        }
        view?.findViewById<TextView?>(R.id.tv_label)?.text = statCompare?.label?.toString()
        view?.findViewById<TextView?>(R.id.tv_key)?.text = statCompare?.key?.toString()
        view?.findViewById<TextView?>(R.id.tv_value_1)?.text = statCompare?.value_1?.toString()
        view?.findViewById<TextView?>(R.id.tv_value_2)?.text = statCompare?.value_2?.toString()
        view?.findViewById<ProgressBar?>(R.id.pb_home)?.progress = statCompare?.progress_1 ?: 0
        view?.findViewById<ProgressBar?>(R.id.pb_away)?.progress = statCompare?.progress_2 ?: 0
    }

}
