/*
 * Shows one football league's screen. It reads a league ID and an optional starting tab from the
 * launching intent, asks LeagueViewModel to load that league, and puts its name in the title when
 * the LiveData emits, with a progress bar shown until then. A custom bottom bar with four tabs
 * swaps fixtures, standings, stats and leaders fragments into one container, and each swap is
 * pushed on the back stack under its tag. On back press, the top tag is read to re-highlight the
 * matching tab. On start and on resume, a no-connection snackbar appears above the bottom bar.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.callback.BottomNavItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.fragment.LeagueFixturesFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.LeagueLeadersFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.LeagueStandingsFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.LeagueStatsFragment
import com.evvetro.offside_livefootballupdate.view.ui.item.BottomNavigationItem
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel

class LeagueActivity : AppCompatActivity(), View.OnClickListener, BottomNavItemClickListener {

    /**
     * Created in onCreate before getLeague runs; while null, the safe call in getLeague skips
     * loading entirely.
     */
    private var leagueViewModel: LeagueViewModel? = null
    /**
     * Holds the last no-connection snackbar built; each connection check replaces the reference
     * with a new one.
     */
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_league)

        findViewById<ImageView>(R.id.btn_nav_back)?.setOnClickListener(this)
        findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.apply {
            // The three lists are parallel by tab position (unselected icon, selected icon,
            // title), so indexes 0 to 3 must match the positions used by onItemClick,
            // onBackPressed and setSelectedTabStyle. The stats tab uses the same icon in both icon
            // lists.
            setBottomNavigationLayout(
                mutableListOf(
                    R.drawable.ic_stopwatch,
                    R.drawable.ic_standings,
                    R.drawable.ic_stats,
                    R.drawable.ic_football
                ),
                mutableListOf(
                    R.drawable.ic_stopwatch_full,
                    R.drawable.ic_standings_full,
                    R.drawable.ic_stats,
                    R.drawable.ic_football_full
                ),
                mutableListOf(
                    R.string.title_fixtures,
                    R.string.title_standings,
                    R.string.title_stats,
                    R.string.title_leaders
                ),
                this@LeagueActivity
            )
        }

        leagueViewModel = ViewModelProviders.of(this).get(LeagueViewModel::class.java)

        //get league ID from previous activity
        val leagueId = intent?.getStringExtra(Constant.LEAGUE_ID)
        //get tab to display from previous activity
        val tab = intent?.getStringExtra(Constant.TAB)

        // Without a league ID nothing is loaded, the title stays unset and the progress bar is
        // never shown.
        leagueId?.let { getLeague(it) }

        // The match ignores case, so "Standings" also opens tab 1; any other value, or none, opens
        // fixtures at tab 0.
        if (tab != null && tab.equals("standings", true)) {
            replaceFragment(LeagueStandingsFragment(), Constant.TAG_LEAGUE_STANDINGS_FRAGMENT)
            findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(1)
        } else {
            replaceFragment(LeagueFixturesFragment(), Constant.TAG_LEAGUE_FIXTURES_FRAGMENT)
            findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(0)
        }


    }

    override fun onBackPressed() {
        super.onBackPressed()

        val fragmentsCount = supportFragmentManager.backStackEntryCount

        // An empty back stack means the last tab fragment was popped and the container is blank,
        // so the activity closes.
        if (fragmentsCount == 0) {
            finish()
        } else {
            // The tag-to-position mapping mirrors onItemClick: fixtures 0, standings 1, stats 2,
            // leaders 3. A tag not listed leaves the highlight unchanged.
            val topEntry = supportFragmentManager.getBackStackEntryAt(fragmentsCount - 1)
            when (topEntry.name) {
                Constant.TAG_LEAGUE_FIXTURES_FRAGMENT -> findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(
                    0
                )
                Constant.TAG_LEAGUE_STATS_FRAGMENT -> findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(
                    2
                )
                Constant.TAG_LEAGUE_LEADERS_FRAGMENT -> findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(
                    3
                )
                Constant.TAG_LEAGUE_STANDINGS_FRAGMENT -> findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(
                    1
                )
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // A connection type of 0 leads to the no-internet message, shown for 60000 ms.
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(
                findViewById(R.id.parent_view),
                resources.getString(R.string.text_no_internet_connection),
                60000
            )

            // The cast requires the snackbar's layout params to be CoordinatorLayout params, which
            // is what allows anchoring to the bottom bar.
            val snackParams = snackbar?.view?.layoutParams as CoordinatorLayout.LayoutParams

            snackParams.apply {
                // Anchoring to the bottom bar with top gravity places the snackbar above the bar
                // instead of over it.
                setAnchorId(R.id.bottom_nav_bar)
                anchorGravity = Gravity.TOP
                gravity = Gravity.TOP
            }

            snackbar?.view?.layoutParams = snackParams
            snackbar?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the onStart check, so it also runs when the activity returns from a pause
        // without being stopped.
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(
                findViewById(R.id.parent_view),
                resources.getString(R.string.text_no_internet_connection),
                60000
            )

            val snackParams = snackbar?.view?.layoutParams as CoordinatorLayout.LayoutParams

            snackParams.apply {
                setAnchorId(R.id.bottom_nav_bar)
                anchorGravity = Gravity.TOP
                gravity = Gravity.TOP
            }

            snackbar?.view?.layoutParams = snackParams
            snackbar?.show()
        }
    }

    /**
     * Shows the progress bar, asks the view model to load the league, then observes its league
     * LiveData for as long as this activity's lifecycle allows. Each emission hides the progress
     * bar and sets the title.
     */
    private fun getLeague(leagueId: Any) {
        leagueViewModel?.apply {
            showProgressBar()

            getLeagueById(leagueId)

            // If league is still null here, no observer is attached and the progress bar stays
            // visible.
            league?.observe(this@LeagueActivity, object : Observer<League> {
                override fun onChanged(league: League?) {
                    Log.d(Constant.TAG_COMPETITION_ACTIVITY, "Observing league by ID")
                    hideProgressBar()
                    // A null emission passes a null name, which clears the title.
                    updateUI(league?.name)
                }
            })
        }
    }

    private fun updateUI(leagueName: Any?) {
        findViewById<TextView>(R.id.tv_title)?.text = leagueName?.toString()
    }


    /**
     * Popping any entry with the same tag, inclusive, before pushing removes that entry and
     * everything above it, so re-selecting a tab never stacks duplicates. Example: with fixtures,
     * standings and stats on the stack, tapping standings pops standings and stats and then pushes
     * a fresh standings, leaving fixtures then standings.
     */
    private fun replaceFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The four animations cover the enter and exit of both the push and its later pop.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.anim_fade_in,
                R.anim.anim_fade_out,
                R.anim.anim_fade_in,
                R.anim.anim_fade_out
            )
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(tag)
            .commit()
    }


    override fun onClick(view: View?) {

        // This closes the activity at once, whatever the back stack holds.
        if (view?.id == R.id.btn_nav_back) {
            finish()
        }
    }

    override fun onItemClick(position: Int?) {

        // A null or unknown position does nothing.
        when (position) {
            0 -> replaceFragment(LeagueFixturesFragment(), Constant.TAG_LEAGUE_FIXTURES_FRAGMENT)
            1 -> replaceFragment(LeagueStandingsFragment(), Constant.TAG_LEAGUE_STANDINGS_FRAGMENT)
            2 -> replaceFragment(LeagueStatsFragment(), Constant.TAG_LEAGUE_STATS_FRAGMENT)
            3 -> replaceFragment(LeagueLeadersFragment(), Constant.TAG_LEAGUE_LEADERS_FRAGMENT)
        }
    }

    private fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
