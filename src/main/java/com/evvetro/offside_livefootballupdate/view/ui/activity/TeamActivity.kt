/*
 * Shows one team's detail screen: a collapsing header with the team name, stadium, logo and
 * stadium picture, over five tabbed fragments in a ViewPager. onCreate wires the back button and
 * the app bar collapse listener, gets the TeamViewModel, builds the tabs, and then, only if the
 * intent carries a team ID extra, requests the team info. The header is filled from the first
 * value the view model's LiveData emits, after which the observers are removed. onStart and
 * onResume each show a long no-internet Snackbar whenever Utility.getConnectionType returns 0.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FragmentPagerAdapter
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamFixturesFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamLeadersFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamResultsFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamSquadFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamStatsFragment
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

class TeamActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before getTeamDetails runs; while it is null, getTeamDetails does
     * nothing.
     */
    private var teamViewModel: TeamViewModel? = null

    /**
     * Holds only the most recently made Snackbar; onStart and onResume overwrite it rather than
     * dismissing the earlier one.
     */
    private var snackbar: Snackbar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team)


        // The back button is routed to onClick, which finishes the activity.
        findViewById<View>(R.id.btn_nav_back)?.setOnClickListener(this)


        // show the toolbar title only while the app bar is fully collapsed
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset runs from 0 when fully expanded down to minus totalScrollRange
                // when fully collapsed, so the sum is 0 only when collapsed; for example, a range
                // of 300 and an offset of -300 gives 0.
                if (verticalOffset + this@TeamActivity.findViewById<AppBarLayout>(R.id.app_bar_layout).totalScrollRange == 0) {
                    // The visibility check makes the switch happen once per transition instead of
                    // on every offset callback while scrolling.
                    if (this@TeamActivity.findViewById<TextView>(R.id.tv_toolbar_title).visibility != View.VISIBLE) {
                        this@TeamActivity.findViewById<TextView>(R.id.tv_toolbar_title).visibility =
                            View.VISIBLE
                        // The normal and selected colours are the same, so text colour does not
                        // mark the selected tab.
                        this@TeamActivity.findViewById<TabLayout>(R.id.tab_layout)?.setTabTextColors(
                            ContextCompat.getColor(
                                this@TeamActivity,
                                R.color.colorTabTextCollapsed
                            ), ContextCompat.getColor(
                                this@TeamActivity,
                                R.color.colorTabTextCollapsed
                            )
                        )
                    }
                } else {
                    // Any offset short of full collapse hides the title and restores the expanded
                    // tab text colour.
                    if (this@TeamActivity.findViewById<TextView>(R.id.tv_toolbar_title).visibility != View.GONE) {
                        this@TeamActivity.findViewById<TextView>(R.id.tv_toolbar_title).visibility =
                            View.GONE
                        this@TeamActivity.findViewById<TabLayout>(R.id.tab_layout)?.setTabTextColors(
                            ContextCompat.getColor(
                                this@TeamActivity,
                                R.color.colorTabText
                            ), ContextCompat.getColor(
                                this@TeamActivity,
                                R.color.colorTabText
                            )
                        )
                    }
                }
            }
        })

        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        teamViewModel = ViewModelProviders.of(this).get(TeamViewModel::class.java)

        // Tabs are built before any request, so the pager is present even when no team ID is
        // given.
        setTabLayout()

        // Without a TEAM_ID extra no request is made, and the header keeps the layout's defaults.
        intent?.getStringExtra(Constant.TEAM_ID)?.let { getTeamDetails(it) }
    }

    override fun onStart() {
        super.onStart()

        // This check runs again in onResume, so a start followed by a resume can make two
        // snackbars in a row.
        if (Utility().getConnectionType(this) == 0) {

            // 60000 is passed as a custom duration in milliseconds, keeping the message up for a
            // minute.
            snackbar = Snackbar.make(
                findViewById<View>(R.id.parent_view),
                this.resources.getString(R.string.text_no_internet_connection),
                60000
            )

            snackbar?.show()
        }
    }


    override fun onResume() {
        super.onResume()

        if (Utility().getConnectionType(this) == 0) {

            snackbar = Snackbar.make(
                findViewById<View>(R.id.parent_view),
                this.resources.getString(R.string.text_no_internet_connection),
                60000
            )

            snackbar?.show()
        }
    }


    /**
     * The ID is typed Any and passed unchanged to getTeamInfo.
     */
    private fun getTeamDetails(teamID: Any) {
        teamViewModel?.let { teamViewModel ->
            showProgressBar()
            // The request is started before observing the LiveData that getTeamInfo() puts in teamInfo.
            teamViewModel.getTeamInfo(teamID)

            // The observer acts on the first emitted value only, and a null team still hides the
            // progress bar and blanks the header text.
            teamViewModel.teamInfo?.observe(this, object : Observer<Team?> {
                override fun onChanged(team: Team?) {
                    Log.d(Constant.TAG_TEAM_ACTIVITY, "Observing team info")

                    hideProgressBar()
                    updateUI(team)

                    // This removes every observer this activity has on teamInfo, so later
                    // emissions do not update the header.
                    teamViewModel.teamInfo?.removeObservers(this@TeamActivity)
                }

            })
        }
    }


    /**
     * With a null team, the three text views get null text, and neither image is requested, so the
     * layout images stay.
     */
    internal fun updateUI(team: Team?) {
        findViewById<TextView>(R.id.tv_toolbar_title)?.text = team?.name?.toString()
        findViewById<TextView>(R.id.tv_team_name)?.text = team?.name?.toString()
        findViewById<TextView>(R.id.tv_stadium_name)?.text = team?.venue?.name?.toString()

        // The error drawable is shown if the logo fails to load, while a null path skips loading
        // altogether.
        if (team?.logo_path != null) {
            val myOptions: RequestOptions = RequestOptions().error(R.drawable.ic_team_full)
            Glide.with(this).applyDefaultRequestOptions(myOptions)
                .load(team.logo_path.toString())
                .into(findViewById<ImageView>(R.id.iv_team_logo))
        }

        if (team?.venue?.image_path != null) {
            val myOptions: RequestOptions = RequestOptions().error(R.drawable.img_stadium)
            Glide.with(this).applyDefaultRequestOptions(myOptions)
                .load(team.venue?.image_path.toString())
                .into(findViewById<ImageView>(R.id.iv_stadium))
        }

    }

    //set tabs in viewpager
    private fun setTabLayout() {

        // The order of titles must match fragmentsList, because the TAB extra below selects by
        // index: 1 for fixtures, 2 for results.
        val tabNames = mutableListOf<String>()
        tabNames.add(resources.getString(R.string.title_stats))
        tabNames.add(resources.getString(R.string.title_fixtures))
        tabNames.add(resources.getString(R.string.title_results))
        tabNames.add(resources.getString(R.string.title_leaders))
        tabNames.add(resources.getString(R.string.title_squad))

        val fragmentsList = mutableListOf<Fragment>()
        fragmentsList.add(TeamStatsFragment())
        fragmentsList.add(TeamFixturesFragment())
        fragmentsList.add(TeamResultsFragment())
        fragmentsList.add(TeamLeadersFragment())
        fragmentsList.add(TeamSquadFragment())

        // Keeps one page on each side of the current one attached.
        findViewById<ViewPager>(R.id.view_pager)?.offscreenPageLimit = 1
        findViewById<TabLayout>(R.id.tab_layout)?.setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        // Keeps the tab indicator in step with swipes on the pager.
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tab_layout))
        )

        findViewById<TabLayout>(R.id.tab_layout)?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tapping a tab moves the pager to the same index.
                findViewById<ViewPager>(R.id.view_pager).currentItem = tab.position
            }

        })

        val fragmentPagerAdapter = FragmentPagerAdapter(
            supportFragmentManager,
            tabNames,
            fragmentsList
        )
        // Setting the adapter after setupWithViewPager makes the TabLayout create its tabs from
        // the adapter's page titles, so getTabAt below finds them.
        findViewById<ViewPager>(R.id.view_pager)?.adapter = fragmentPagerAdapter

        // Only "fixtures" and "results" change the starting tab, and any other value leaves the
        // first (stats) tab selected.
        if (intent?.getStringExtra(Constant.TAB) != null) {

            val selectedTab = intent?.getStringExtra(Constant.TAB)

            selectedTab?.let { tab ->
                when (tab) {
                    "fixtures" -> {
                        findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(1)?.select()
                    }
                    "results" -> {
                        findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(2)?.select()
                    }
                    else -> {}

                }
            }


        }

    }


    override fun onClick(v: View?) {
        // Only the back button is handled, and clicks from other views are ignored.
        when (v?.id) {

            R.id.btn_nav_back -> {
                finish()
            }

        }
    }


    /**
     * Shown when the team request starts and hidden by the observer on the first emission.
     */
    private fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

}
