/*
 * Shows a team manager's photo, name and nationality. The constructor presets these from XML
 * attributes. setItem replaces them from a Coach and loads the photo by URL with Glide,
 * circle-cropped, with a default manager image when loading fails. A null coach blanks both texts.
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
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Coach

/**
 * attrs is non-null here, so this view can only be built with an attribute set, as when it is
 * inflated from XML.
 */
class TeamManagerItem(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_team_manager, this, true)

        val styledAttrs =
            context.theme.obtainStyledAttributes(
                attrs, R.styleable.CustomView,
                0,
                0
            )

        // Attributes of R.styleable.CustomView
        try {

            view?.findViewById<ImageView?>(R.id.iv_manager_image)?.setImageDrawable(
                styledAttrs.getDrawable(R.styleable.CustomView_manager_image)
            )

            view?.findViewById<TextView?>(R.id.tv_manager_name)?.text =
                styledAttrs.getString(R.styleable.CustomView_manager_name)

            view?.findViewById<TextView?>(R.id.tv_country_name)?.text =
                styledAttrs.getString(R.styleable.CustomView_country_name)
        } finally {
            // Recycling in finally returns the array even if one of the reads throws.
            styledAttrs.recycle()
        }
    }

    fun setItem(coach: Coach?) {
        view?.findViewById<TextView>(R.id.tv_manager_name)?.text = coach?.common_name?.toString()
        view?.findViewById<TextView>(R.id.tv_country_name)?.text = coach?.nationality?.toString()

        view?.findViewById<ImageView>(R.id.iv_manager_image)?.let {
            Glide.with(context)
                .applyDefaultRequestOptions(
                    RequestOptions()
                        .error(R.drawable.img_manager)
                )
                .load(coach?.image_path?.toString())
                .apply(RequestOptions().circleCrop())
                .into(it)
        }
    }

}
