/*
 * A bottom sheet that shows one News item passed in its arguments under Constant.NEWS.
 * onActivityCreated registers the fragment as click listener for the close and view-story buttons,
 * reads the News and fills the headline, description and image through updateUI. onClick either
 * dismisses the sheet or opens NewsBrowserActivity with the article url under Constant.URL.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.News
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.NewsBrowserActivity

class NewsDetailsFragment:BottomSheetDialogFragment(),View.OnClickListener {
    /**
     * Set once in onActivityCreated and read again by onClick when the view-story button is
     * pressed.
     */
    private var news:News? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_news_details,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_view_story)?.setOnClickListener(this)

        // The arguments must hold a News under Constant.NEWS; the non-null cast throws if they are
        // missing or hold another type.
        news = arguments?.getSerializable(Constant.NEWS) as News
        news?.apply {
            updateUI(this)
        }
    }

    private fun updateUI(news:News){
        requireView().findViewById<TextView>(R.id.tv_headline)?.text = news.title?.toString()
        requireView().findViewById<TextView>(R.id.tv_description)?.text = news.description?.toString()

        // The image is loaded only when urlToImage is non-null. Glide.with(fragment) ties the
        // request to this fragment's lifecycle, and img_stadium is drawn if loading fails.
        news.urlToImage?.apply {
            Glide.with(this@NewsDetailsFragment)
                .applyDefaultRequestOptions(
                    RequestOptions()
                    .error(R.drawable.img_stadium)
                )
                .load(this.toString())
                .into(requireView().findViewById<ImageView>(R.id.iv_image))
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_nav_close ->{
                this.dismiss()
            }
            R.id.btn_view_story ->{
                val intent = Intent(activity, NewsBrowserActivity::class.java)
                // A null url is put as a null extra.
                intent.putExtra(Constant.URL, news?.url?.toString())
                context?.startActivity(intent)
            }
        }
    }
}
