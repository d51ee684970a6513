/*
 * A custom view that shows a single score label. Its text comes first from the score XML
 * attribute, read once in the constructor, and is later replaced by setItem.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evvetro.offside_livefootballupdate.R

class FixtureIntervalItem(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_fixture_interval, this, true)

        with(context.theme.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)) {
            try {
                view?.findViewById<TextView>(R.id.tv_score)?.text = getString(R.styleable.CustomView_score)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Replaces whatever text the XML attribute set; a null score shows an empty label.
     */
    fun setItem(score: String?) {
        view?.findViewById<TextView>(R.id.tv_score)?.text = score
    }
}
