/*
 * Lets the user pick favorite teams and competitions on two tabs and save both selections with one
 * button. onCreate creates one team fragment and one league fragment, then setTabLayout places
 * them in a ViewPager that is kept in step with a TabLayout. Tapping save reads favTeamsList and
 * favLeaguesList from those fragments and hands them to TeamViewModel and LeagueViewModel. If a
 * Firebase user is signed in, the lists also go through AccountViewModel.updateUser, and the
 * activity finishes with RESULT_OK once that update succeeds. With no signed-in user, it finishes
 * with RESULT_OK right away.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.model.User
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FragmentPagerAdapter
import com.evvetro.offside_livefootballupdate.view.ui.fragment.FavoriteLeagueSelectFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.FavoriteTeamSelectFragment
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

@Suppress("UNCHECKED_CAST")
class FavoriteSelectActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in onCreate and kept so that onClick can read each fragment's current selection when
     * save is tapped.
     */
    private var teamsFragment: FavoriteTeamSelectFragment? = null
    private var leaguesFragment: FavoriteLeagueSelectFragment? = null

    /**
     * Holds only the most recently made no-connection snackbar, because each offline onStart or
     * onResume replaces it.
     */
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_select)

        findViewById<ImageView>(R.id.btn_nav_back)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_save)?.setOnClickListener(this)

        teamsFragment = FavoriteTeamSelectFragment()
        leaguesFragment = FavoriteLeagueSelectFragment()

        // Must come after the two fragment assignments, because setTabLayout dereferences both
        // with !!.
        setTabLayout()
    }

    override fun onStart() {
        super.onStart()
        // A connection type of 0 triggers the message, shown for 60000 ms (60 seconds) unless
        // dismissed.
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(
                findViewById(R.id.parent_view),
                resources.getString(R.string.text_no_internet_connection),
                60000
            )
            snackbar?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // On a fresh launch onStart and onResume both run, so when offline a second snackbar is
        // made right after the first.
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(
                findViewById(R.id.parent_view),
                resources.getString(R.string.text_no_internet_connection),
                60000
            )
            snackbar?.show()
        }
    }

    private fun setTabLayout() {

        val tabList = mutableListOf<String>(
            resources.getString(R.string.title_teams),
            resources.getString(R.string.title_competitions)
        )
        // Kept in the same order as tabList so that each title sits at the same index as its
        // fragment: teams first, competitions second.
        val fragmentList = mutableListOf<Fragment>(teamsFragment!!, leaguesFragment!!)

        // With only two pages, a limit of 1 keeps both pages loaded at the same time.
        findViewById<ViewPager>(R.id.view_pager)?.offscreenPageLimit = 1

        findViewById<TabLayout>(R.id.tab_layout)?.setupWithViewPager(findViewById(R.id.view_pager))

        // Together with the tab listener below, this syncs both directions: swiping pages moves
        // the tab indicator, and tapping a tab sets currentItem to that tab's position.
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tab_layout))
        )

        findViewById<TabLayout>(R.id.tab_layout)?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewPager>(R.id.view_pager).currentItem = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })

        // The adapter is attached only after both listeners are registered.
        findViewById<ViewPager>(R.id.view_pager)?.adapter = FragmentPagerAdapter(
            supportFragmentManager,
            tabList,
            fragmentList
        )
    }

    /**
     * Sends one User that carries only the uid and the two favorite lists. Each list is copied to
     * a mutable list, and a null list stays null. The activity closes only when the observed
     * result reports isSuccessful, so a failed update leaves the screen open.
     */
    private fun updateUserFavorites(
        uid: String?,
        favTeamsList: List<Team>?,
        favLeaguesList: List<League>?
    ) {
        val accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)

        val updatedUser = User()
        updatedUser.uid = uid
        updatedUser.favTeams = favTeamsList?.toMutableList()
        updatedUser.favLeagues = favLeaguesList?.toMutableList()

        accountViewModel.updateUser(updatedUser)
        // The observer is attached after updateUser is called; if updateUserResult is null,
        // nothing is observed and the activity stays open.
        accountViewModel.updateUserResult?.observe(this, Observer {
            Log.d(Constant.TAG_FAVORITE_SELECT_ACTIVITY, "Observing update user favorites")
            if (it?.isSuccessful == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_nav_back -> finish()
            R.id.btn_save -> {
                val teamViewModel = TeamViewModel()
                teamViewModel.saveFavTeams(this, teamsFragment?.favTeamsList)

                val leagueViewModel = LeagueViewModel()
                leagueViewModel.saveFavLeagues(this, leaguesFragment?.favLeaguesList)

                // Both branches keep the local save done above. Only a signed-in user also gets
                // the account update, which finishes the activity asynchronously instead of
                // immediately.
                FirebaseAuth.getInstance().currentUser.let { firebaseUser ->
                    if (firebaseUser == null) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        updateUserFavorites(
                            firebaseUser.uid,
                            teamsFragment?.favTeamsList,
                            leaguesFragment?.favLeaguesList
                        )
                    }
                }
            }
        }
    }
}
