/*
 * Shows a label above a key and a value: the texts come first from XML attributes and are then
 * overwritten from a KeyValue by setItem.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.KeyValue

/**
 * Display key-value pair
 *
 * @property view [View]
 */
class KeyValueItem(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Assigned in init; inflate attaches to this layout and returns it.
     */
    private var view: View? = null

    init {
        view =
            LayoutInflater.from(context).inflate(R.layout.item_key_value, this, true)
        // An attribute left unset yields null text.
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.CustomView, 0, 0).apply {
            // try/finally ensures the TypedArray is recycled even if a lookup fails.
            try {
                view?.findViewById<TextView>(R.id.tv_label)
                    ?.setText(getString(R.styleable.CustomView_main_label))
                view?.findViewById<TextView>(R.id.tv_key)
                    ?.setText(getString(R.styleable.CustomView_main_key))
                view?.findViewById<TextView>(R.id.tv_value)
                    ?.setText(getString(R.styleable.CustomView_value))
            } finally {
                recycle()
            }
        }
    }

    /**
     * A null keyValue keeps the label visible but sets all three texts to null. Otherwise
     * labelVisibility decides whether the label shows.
     */
    fun setItem(keyValue: KeyValue?) {
        view?.findViewById<TextView>(R.id.tv_label)
            ?.visibility = keyValue?.labelVisibility ?: View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_label)
            ?.text = keyValue?.label?.toString()
        view?.findViewById<TextView>(R.id.tv_key)
            ?.text = keyValue?.key?.toString()
        view?.findViewById<TextView>(R.id.tv_value)
            ?.text = keyValue?.value?.toString()
    }
}
