/*
 * Shows one player's details in a collapsing header with two tabbed pages below it. onCreate hides
 * the optional text views, wires the back button and the header-collapse listener, gets the
 * PlayerViewModel, builds the tabs, then reads the player ID from the intent extras. getPlayerInfo
 * shows the progress bar, asks the view model to fetch, and observes its playerInfo; each emitted
 * Player is drawn by updateUI, which also loads the images with Glide. The view model must be set
 * before getPlayerInfo runs, because that method does nothing while it is null. On start and
 * resume, connection type 0 from Utility shows a no-internet snackbar lasting 60000 ms.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FragmentPagerAdapter
import com.evvetro.offside_livefootballupdate.view.ui.fragment.PlayerInfoFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.PlayerStatsFragment
import com.evvetro.offside_livefootballupdate.viewModel.PlayerViewModel
import kotlinx.android.synthetic.main.activity_player.*

class PlayerActivity : AppCompatActivity(), View.OnClickListener {
    // Holds the latest snackbar made in onStart or onResume; each new one replaces the reference
    // to the previous one.
    private var snackbar: Snackbar? = null

    // Stays null until onCreate assigns it, and getPlayerInfo skips the fetch while it is null.
    private var playerViewModel: PlayerViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        //  Hide views while data is being fetched.
        hideViews(listOf(tv_age, tv_height, tv_weight, tv_player_position))

        btn_nav_back?.setOnClickListener(this)

        // verticalOffset is 0 when the bar is fully expanded and minus totalScrollRange when it is
        // fully collapsed. With a range of 300, an offset of -300 sums to 0 and shows the title,
        // while -299 takes the else branch. The visibility checks keep the tab colours from being
        // reset on every scroll step.
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset + app_bar_layout.totalScrollRange == 0) {
                if (tv_toolbar_title.visibility != View.VISIBLE) {
                    tv_toolbar_title.visibility = View.VISIBLE

                    //Change color of tab title text on collapsed toolbar.
                    tab_layout?.setTabTextColors(ContextCompat.getColor(this, R.color.colorTabTextCollapsed),
                            ContextCompat.getColor(this, R.color.colorTabTextCollapsed))
                }
            } else {
                if (tv_toolbar_title.visibility != View.GONE) {
                    tv_toolbar_title.visibility = View.GONE

                    //Change color of tab title text on full Toolbar.
                    tab_layout?.setTabTextColors(ContextCompat.getColor(this, R.color.colorTabText),
                            ContextCompat.getColor(this, R.color.colorTabText))
                }
            }
        })

        // This must run before getPlayerInfo is called below, or the fetch is skipped.
        playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)

        setTabLayout()

        //Collect data passed with the intent.
        val bundle = intent?.extras

        // Bundle.get returns Any?, so the ID is passed on untyped. With no such extra, nothing is
        // fetched, the progress bar never shows and the optional fields stay hidden.
        val playerId = bundle?.get(Constant.PLAYER_ID)

        //Call function with player ID to fetch player info for UI.
        if (playerId != null) getPlayerInfo(playerId)
    }

    override fun onStart() {
        super.onStart()
        // onStart and onResume both run this check. A fresh start with connection type 0 therefore
        // makes two snackbars, and the field keeps the later one.
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(parent_view, resources.getString(R.string.text_no_internet_connection), 60000)
            snackbar?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(parent_view, resources.getString(R.string.text_no_internet_connection), 60000)
            snackbar?.show()
        }
    }

    //  Function attempts to fetch player info and update the
    //  appropriate UI.
    private fun getPlayerInfo(playerId: Any) {
        playerViewModel?.let { viewModel ->
            showProgressBar()
            // The fetch is started before observing, and the observer is attached only if
            // playerInfo is non-null at that point.
            viewModel.getPlayerInfo(playerId)
            viewModel.playerInfo?.observe(this, object : Observer<Player> {
                // The player may arrive as null, and updateUI accepts that.
                override fun onChanged(player: Player?) {
                    Log.d(Constant.TAG_PLAYER_ACTIVITY, "Observing player info")
                    hideProgressBar()
                    updateUI(player)
                }
            })
        }
    }

    //Function updates UI with player info returned.
    private fun updateUI(playerInfo: Player?) {
        // Every read uses safe calls, so a null player sets these texts to null instead of
        // throwing.
        tv_toolbar_title?.text = playerInfo?.display_name?.toString()
        tv_first_name?.text = playerInfo?.firstname?.toString()
        tv_last_name?.text = playerInfo?.lastname?.toString()
        tv_squad_number?.text = playerInfo?.number?.toString()
        tv_country_name?.text = playerInfo?.country?.name?.toString()
        // Optional fields are shown only when a value exists. This matches the hideViews call in
        // onCreate, which keeps them hidden until data arrives.
        if (playerInfo?.positionName == null) {
            tv_player_position?.visibility = View.GONE
        } else {
            tv_player_position?.visibility = View.VISIBLE
            tv_player_position?.text = playerInfo.positionName?.toString()
        }
        if (playerInfo?.age == null) {
            tv_age?.visibility = View.GONE
        } else {
            tv_age?.visibility = View.VISIBLE
            // The age is inserted into the text_age format string rather than shown bare.
            tv_age?.text = resources.getString(R.string.text_age, playerInfo.age?.toString())
        }
        if (playerInfo?.height == null) {
            tv_height?.visibility = View.GONE
        } else {
            tv_height?.visibility = View.VISIBLE
            tv_height?.text = resources.getString(R.string.text_height, playerInfo.height?.toString())
        }
        if (playerInfo?.weight == null) {
            tv_weight?.visibility = View.GONE
        } else {
            tv_weight?.visibility = View.VISIBLE
            tv_weight?.text = resources.getString(R.string.text_weight, playerInfo.weight?.toString() ?: null)
        }
        // When image_path is null, no load is made and the view keeps whatever it already shows. A
        // failed load shows img_player instead.
        playerInfo?.image_path?.let {
            Glide.with(this)
                    .applyDefaultRequestOptions(RequestOptions().error(R.drawable.img_player))
                    .load(it.toString())
                    .apply(RequestOptions().circleCrop())
                    .into(iv_player_image)
        }
        playerInfo?.team?.logo_path?.let {
            //  Loads team logo.
            Glide.with(this)
                    .load(it.toString())
                    .into(iv_team_logo)
        }
        playerInfo?.country?.image_path?.let {
            //  Loads country flag.
            Glide.with(this)
                    .load(it.toString())
                    .apply(RequestOptions().circleCrop())
                    .into(iv_flag)
        }
    }

    //  Function to set-up tab layout.
    private fun setTabLayout() {
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        val titleList: MutableList<String> = mutableListOf(
                resources.getString(R.string.title_stats),
                resources.getString(R.string.title_transfers)
        )

        val fragmentList = mutableListOf<Fragment>(
                PlayerStatsFragment(), PlayerInfoFragment()
        )

        // Sets number of pages to retain on either side of the current page.
        view_pager?.offscreenPageLimit = 1

        // Links tab layout with the viewpager.
        tab_layout?.setupWithViewPager(view_pager)

        //Setup viewpager.
        view_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        // Tab taps move the pager here, while the page-change listener above moves the tabs on
        // swipes, so each follows the other.
        tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                view_pager.setCurrentItem(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

        //  Sets up viewpager adapter, allows sliding through fragments.
        view_pager?.adapter = FragmentPagerAdapter(supportFragmentManager, titleList, fragmentList)
    }

    //  Handles on click events.
    override fun onClick(v: View?) {
        // Only the back button registers this listener in the code shown, and it closes the
        // screen.
        when (v?.id) {
            R.id.btn_nav_back -> finish()
        }
    }

    //  Shows progressbar while data is being fetched.
    private fun showProgressBar() {
        progress_bar?.visibility = View.VISIBLE
    }


    //  Hides progressbar once data is returned.
    private fun hideProgressBar() {
        progress_bar?.visibility = View.GONE
    }

    //  Gets a list of views and sets visibility to gone.
    private fun hideViews(views: List<View?>) {
        // Null entries are skipped, since the synthetic view lookups can return null.
        views.forEach {
            if (it != null) it.visibility = View.GONE
        }
    }
}
