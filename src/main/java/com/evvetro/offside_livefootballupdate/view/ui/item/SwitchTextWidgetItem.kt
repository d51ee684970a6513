/*
 * Renders a two-button toggle in which the selected side gets the gradient background and the
 * other gets the plain primary one, and it stores the choice through AccountRepository. The
 * constructor sets the button texts from XML attributes, paints button 1 as selected, then
 * repaints from the stored position. Taps do nothing until setItem attaches the listeners. Each
 * tap notifies the listener, saves the position and repaints, in that order.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository
import com.evvetro.offside_livefootballupdate.view.callback.CustomSwitchItemClickListener

class SwitchTextWidgetItem(
    context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(
            R.layout.item_widget_switch_text, this, true
        )

        // The safe call on theme makes the attribute array nullable, which is why its reads and
        // recycle also use safe calls.
        val styledAttrs =
            context.theme?.obtainStyledAttributes(
                attrs, R.styleable.CustomView,
                0,
                0
            )

        // Attributes of R.styleable.CustomView
        try {

            view?.findViewById<TextView?>(R.id.btn_1)?.text =
                styledAttrs?.getString(R.styleable.CustomView_button_1)

            view?.findViewById<TextView?>(R.id.btn_2)?.text =
                styledAttrs?.getString(R.styleable.CustomView_button_2)

            // Button 1 is painted as selected first. This stays if the stored position is neither
            // 0 nor 1, because setSwitchToggleBackground ignores other values.
            view?.findViewById<TextView?>(R.id.btn_1)
                ?.setBackgroundResource(R.drawable.bg_gradient_ripple_primary_rectangle_rounded_28dp)

            view?.findViewById<TextView?>(R.id.btn_2)
                ?.setBackgroundResource(R.drawable.bg_primary_ripple_primary_variant_rectangle_rounded_28dp)
            setSwitchToggleBackground(AccountRepository().getHomeSwitchSelectedPosition(context))

        } finally {
            styledAttrs?.recycle()
        }
    }

    /**
     * Button 1 reports position 0 and button 2 reports 1. Calling this again replaces both
     * listeners.
     */
    fun setItem(listener: CustomSwitchItemClickListener) {
        view?.findViewById<TextView?>(R.id.btn_1)
            ?.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    listener.onItemClick(0)
                    AccountRepository().saveHomeSwitchSelectedPosition(context, 0)
                    setSwitchToggleBackground(0)
                }
            })

        view?.findViewById<TextView?>(R.id.btn_2)
            ?.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    listener.onItemClick(1)
                    AccountRepository().saveHomeSwitchSelectedPosition(context, 1)
                    setSwitchToggleBackground(1)
                }
            })
    }


    /**
     * Gives the button at position the gradient background and its partner the plain one; for
     * example, 1 gives button 2 the gradient and button 1 the plain background. Any other value
     * leaves both backgrounds unchanged.
     */
    private fun setSwitchToggleBackground(position: Int) {
        when (position) {
            0 -> {
                view?.findViewById<TextView?>(R.id.btn_1)
                    ?.setBackgroundResource(R.drawable.bg_gradient_ripple_primary_rectangle_rounded_28dp)

                view?.findViewById<TextView?>(R.id.btn_2)
                    ?.setBackgroundResource(R.drawable.bg_primary_ripple_primary_variant_rectangle_rounded_28dp)
            }
            1 -> {
                view?.findViewById<TextView?>(R.id.btn_1)
                    ?.setBackgroundResource(R.drawable.bg_primary_ripple_primary_variant_rectangle_rounded_28dp)

                view?.findViewById<TextView?>(R.id.btn_2)
                    ?.setBackgroundResource(R.drawable.bg_gradient_ripple_primary_rectangle_rounded_28dp)
            }
        }
    }
}
