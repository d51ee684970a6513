/*
 * Shows one player statistic as a key and value pair of text views in this ConstraintLayout.
 * setItem takes any objects and shows their toString forms. The constructor reads no CustomView
 * attributes before recycling the array.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.evvetro.offside_livefootballupdate.R

import kotlinx.android.synthetic.main.item_player_stats.view.*

class PlayerStatsItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_player_stats, this, true)
        val typedArray: TypedArray? =
            context.theme?.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        typedArray?.recycle()
    }

    fun setItem(key: Any?, value: Any?) {
        // A null key or value sets the text to null, which leaves the view empty.
        view?.tv_key?.text = key?.toString()
        view?.tv_value?.text = value?.toString()
    }
}
