/*
 * Shows one news entry as a headline, source, time and image inside this ConstraintLayout. The
 * constructor fills these views from CustomView XML attributes. setItem then overwrites them from
 * a News model, loads its image URL with Glide and makes the whole item report clicks with that
 * News. A null News empties the texts instead of skipping the bind.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.News
import com.evvetro.offside_livefootballupdate.view.callback.NewsItemClickListener

import kotlinx.android.synthetic.main.item_news.view.*

class NewsItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_news, this, true)
        val typedArray: TypedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        try {
            view?.iv_image?.setImageDrawable(typedArray.getDrawable(R.styleable.CustomView_team_logo))
            view?.tv_headline?.text = typedArray.getString(R.styleable.CustomView_title_text)
            view?.tv_source?.text = typedArray.getString(R.styleable.CustomView_source)
            view?.tv_time?.text = typedArray.getString(R.styleable.CustomView_time)
        } finally {
            // TypedArray objects are pooled, so recycle runs in finally even if reading an
            // attribute throws.
            typedArray.recycle()
        }
    }

    fun setItem(news: News?, listener: NewsItemClickListener) {
        view?.tv_headline?.text = news?.title?.toString()
        view?.tv_source?.text = news?.source_name?.toString()
        view?.tv_time?.text = news?.formattedTime
        view?.iv_image?.let {
            // If the image URL fails to load, Glide shows img_stadium in its place.
            Glide.with(context).applyDefaultRequestOptions(
                RequestOptions().error(R.drawable.img_stadium)
            ).load(news?.urlToImage?.toString()).into(it)
        }
        // The listener receives the same News that was passed in, which may be null.
        view?.setOnClickListener {
            listener.onNewsItemClick(news)
        }
    }
}
