/*
 * Hosts the app's home screen: a bottom bar switches among four tab fragments in one container,
 * and a navigation drawer opens sign-in or sign-out, account, favorites, theme, sharing, store
 * review, player comparison, app info, and league or team screens. Tab fragments go through
 * replaceFragment, and onBackPressed reads the back-stack names it sets to restyle the tab that
 * comes back on top. Sign-in and favorite selection run as activities for a result, and
 * onActivityResult either restarts the activity or rebuilds the drawer. onStart and onResume each
 * show a no-connection snackbar when the connection type is 0, and onStart also sets the drawer's
 * sign-in label from the current Firebase user.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.callback.BottomNavItemClickListener
import com.evvetro.offside_livefootballupdate.view.callback.DrawerItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.fragment.AppInfoFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.HomeFavoriteFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.HomeFixturesFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.HomeLeaguesFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.HomeNewsFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.ThemeSelectFragment
import com.evvetro.offside_livefootballupdate.view.ui.item.BottomNavigationItem
import com.evvetro.offside_livefootballupdate.view.ui.item.NavigationDrawerItem
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

class MainActivity : AppCompatActivity(), View.OnClickListener,
    DrawerItemClickListener, BottomNavItemClickListener {

    //vars
    private var snackbar: Snackbar? = null


    //override fun functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val accountRepository = AccountRepository()
        // The saved theme is applied before setContentView, so the layout is inflated under the
        // chosen night mode.
        AppCompatDelegate.setDefaultNightMode(accountRepository.getSelectedAppTheme(this))
        setContentView(R.layout.activity_main)

        findViewById<ImageView>(R.id.btn_nav_drawer)?.setOnClickListener(this)

        findViewById<NavigationDrawerItem>(R.id.navigation_drawer)?.setNavigationDrawer(this)
        // The three lists run in parallel, with one entry per tab: an outline icon, a filled icon
        // for the selected tab, and a title. Their order (Favorite, Fixtures, News, Leagues) fixes
        // the positions 0 to 3 that onItemClick receives and that onBackPressed passes to
        // setSelectedTabStyle.
        findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setBottomNavigationLayout(
            mutableListOf(R.drawable.ic_star,
                R.drawable.ic_stopwatch,
                R.drawable.ic_news,
                R.drawable.ic_trophy),
            mutableListOf(R.drawable.ic_star_full,
                R.drawable.ic_stopwatch_full,
                R.drawable.ic_news_full,
                R.drawable.ic_trophy_full),
            mutableListOf(R.string.title_favorite,
                R.string.title_fixtures,
                R.string.title_news,
                R.string.title_leagues), this)
        // Runs on every create, including recreation. replaceFragment first pops any restored
        // Favorite entry and every entry above it, so the screen starts again on the Favorite tab.
        replaceFragment(HomeFavoriteFragment(), Constant.TAG_HOME_FAVORITE_FRAGMENT)

        // A non-empty fixture_id extra opens that fixture on top of the home screen, once: a
        // recreated home screen doesn't open it again. A missing or empty value leaves only the
        // home screen.
        val fixtureID = intent?.getStringExtra(Constant.FIXTURE_ID)
        if (savedInstanceState == null && !fixtureID.isNullOrEmpty()) {
            val intent = Intent(this, FixtureActivity::class.java)
            intent.putExtra(Constant.FIXTURE_ID, fixtureID)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // An OK return from favorite selection rebuilds the drawer from scratch so it reflects the
        // changed favorites.
        if (requestCode == Constant.REQUEST_CODE_ADD_FAVORITES && resultCode == RESULT_OK) {
            findViewById<NavigationDrawerItem>(R.id.navigation_drawer)?.setNavigationDrawer(this)
        }
        // After a successful sign-in, the activity finishes and starts again with its own launch
        // intent, so onCreate and onStart rebuild the drawer, the tabs and the sign-in label for
        // the signed-in user.
        if (requestCode == Constant.REQUEST_CODE_SIGN_IN && resultCode == RESULT_OK) {
            finish()
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed has already popped the top fragment entry, so count is the size of
        // the remaining stack. An empty stack closes the activity instead of leaving a blank
        // container; otherwise the tab named by the new top entry is restyled. Example: with the
        // stack Favorite, Fixtures, back pops Fixtures, count is 1, the top is Favorite, and tab 0
        // is selected.
        val count = supportFragmentManager.backStackEntryCount

        if (count == 0) finish()
        else {
            val topEntry = supportFragmentManager.getBackStackEntryAt(count - 1)
            when (topEntry.name) {
                Constant.TAG_HOME_FIXTURES_FRAGMENT -> findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(
                    1)
                Constant.TAG_HOME_NEWS_FRAGMENT -> findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(
                    2)
                Constant.TAG_HOME_FAVORITE_FRAGMENT -> findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(
                    0)
                Constant.TAG_HOME_COMPETITIONS_FRAGMENT -> findViewById<BottomNavigationItem>(R.id.bottom_nav_bar)?.setSelectedTabStyle(
                    3)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val networkType = Utility().getConnectionType(this)
        if (networkType == 0) {
            // Snackbar reads 60000 as milliseconds, so the message stays for a minute unless it is
            // dismissed.
            snackbar = Snackbar.make(findViewById(R.id.parent_view),
                resources.getString(R.string.text_no_internet_connection),
                60000)

            // Anchoring to the bottom bar with TOP gravity places the snackbar just above the tabs
            // instead of over them. The cast holds only while the snackbar is hosted in a
            // CoordinatorLayout; with any other parent it throws ClassCastException.
            val params = snackbar!!.view.layoutParams as CoordinatorLayout.LayoutParams
            params.anchorId = R.id.bottom_nav_bar
            params.anchorGravity = Gravity.TOP
            params.gravity = Gravity.TOP
            snackbar!!.view.layoutParams = params
            snackbar!!.show()
        }

        // The label is refreshed on every start, so it matches the current Firebase user each time
        // the screen becomes visible.
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        if (firebaseUser == null) {
            findViewById<NavigationDrawerItem>(R.id.navigation_drawer)?.setSignInOut(resources?.getString(
                R.string.title_sign_in))
        } else {
            findViewById<NavigationDrawerItem>(R.id.navigation_drawer)?.setSignInOut(resources?.getString(
                R.string.title_sign_out))
        }
    }

    override fun onResume() {
        super.onResume()
        val networkType = Utility().getConnectionType(this)
        // This is the same check as in onStart, repeated on every resume; the field keeps the
        // latest snackbar.
        if (networkType == 0) {
            snackbar = Snackbar.make(findViewById(R.id.parent_view),
                resources.getString(R.string.text_no_internet_connection),
                60000)

            val params = snackbar!!.view.layoutParams as CoordinatorLayout.LayoutParams
            params.anchorId = R.id.bottom_nav_bar
            params.anchorGravity = Gravity.TOP
            params.gravity = Gravity.TOP
            snackbar!!.view.layoutParams = params
            snackbar!!.show()
        }
    }


    //private functions
    private fun replaceFragment(fragment: Fragment, tag: String) {
        // An inclusive pop removes the entry with this tag and every entry above it before the new
        // one is added, so each tag appears at most once. Example: with the stack Favorite,
        // Fixtures, News, selecting Fixtures pops Fixtures and News and then adds Fixtures again,
        // leaving Favorite, Fixtures.
        supportFragmentManager.popBackStackImmediate(tag,
            FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The four fade animations cover enter and exit for both the forward commit and the pop
        // that back navigation triggers. The tag becomes the back-stack entry name that
        // onBackPressed reads.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.anim_fade_in,
                R.anim.anim_fade_out,
                R.anim.anim_fade_in,
                R.anim.anim_fade_out)
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(tag)
            .commit()
    }


    //callback override function
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_nav_drawer -> {
                findViewById<DrawerLayout>(R.id.drawer_layout)?.openDrawer(Gravity.START)
            }
        }
    }

    override fun onDrawerItemClick(auxID: String?, tag: String?) {
        // The drawer closes first for every item, including tags that match no branch.
        findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(Gravity.START)

        when (tag) {

            Constant.TAG_SIGN_IN -> {

                // A signed-out user gets registration for a result, and onActivityResult turns a
                // successful return into a restart. A signed-in user has the stored favorite team,
                // favorite teams and favorite leagues cleared by saving null, is signed out, and
                // the activity restarts with its own launch intent, because the local intent
                // exists only in the first branch.
                if (FirebaseAuth.getInstance().currentUser == null) {
                    val intent = Intent(this, RegisterActivity::class.java)
                    startActivityForResult(intent, Constant.REQUEST_CODE_SIGN_IN)
                } else {
                    TeamViewModel().saveFavoriteTeam(this, null)
                    TeamViewModel().saveFavTeams(this, null)
                    LeagueViewModel().saveFavLeagues(this, null)

                    FirebaseAuth.getInstance().signOut()
                    finish()
                    startActivity(intent)
                }
            }

            Constant.TAG_ACCOUNT_ACTIVITY -> {
                // As with sign-in, a signed-out user is sent to registration first; the account
                // screen opens only when a user is signed in.
                if (FirebaseAuth.getInstance().currentUser == null) {
                    val intent = Intent(this, RegisterActivity::class.java)
                    startActivityForResult(intent, Constant.REQUEST_CODE_SIGN_IN)
                } else {
                    val intent = Intent(this, AccountActivity::class.java)
                    startActivity(intent)
                }
            }

            Constant.TAG_FAVORITE_SELECT_ACTIVITY -> {
                val intent = Intent(this, FavoriteSelectActivity::class.java)
                // Started for a result so that an OK return rebuilds the drawer in
                // onActivityResult.
                startActivityForResult(intent, Constant.REQUEST_CODE_ADD_FAVORITES)
            }

            Constant.TAG_SHARE_APP -> shareApp()

            Constant.TAG_REVIEW_APP -> openAppStore()

            Constant.TAG_THEME -> {
                val fragment = ThemeSelectFragment()
                fragment.show(supportFragmentManager, Constant.TAG_THEME_SELECT_FRAGMENT)
            }

            Constant.TAG_COMPARE_PLAYER_ACTIVITY -> {
                val intent = Intent(this, ComparePlayerActivity::class.java)
                startActivity(intent)
            }

            Constant.TAG_APP_INFO -> {
                val fragment = AppInfoFragment()
                fragment.show(supportFragmentManager, Constant.TAG_APP_INFO)
            }

            Constant.LEAGUE -> {
                val intent = Intent(this, LeagueActivity::class.java)
                // auxID carries the league or team id into the extra; a null auxID is passed
                // through unchanged.
                intent.putExtra(Constant.LEAGUE_ID, auxID)
                startActivity(intent)
            }

            Constant.TEAM -> {
                val intent = Intent(this, TeamActivity::class.java)
                intent.putExtra(Constant.TEAM_ID, auxID)
                startActivity(intent)
            }

        }
    }

    override fun onItemClick(position: Int?) {
        // Positions follow the order of the lists given to the bottom bar in onCreate; a null or
        // unknown position does nothing.
        when (position) {
            0 -> replaceFragment(HomeFavoriteFragment(), Constant.TAG_HOME_FAVORITE_FRAGMENT)

            1 -> replaceFragment(HomeFixturesFragment(), Constant.TAG_HOME_FIXTURES_FRAGMENT)

            2 -> replaceFragment(HomeNewsFragment(), Constant.TAG_HOME_NEWS_FRAGMENT)

            3 -> replaceFragment(HomeLeaguesFragment(), Constant.TAG_HOME_COMPETITIONS_FRAGMENT)

        }
    }

    private fun shareApp() {
        // Any failure while building or starting the chooser is caught and printed, and the screen
        // stays as it was.
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val message = "\n" + resources.getString(R.string.text_share_message) + "\n\n"

            intent.putExtra(Intent.EXTRA_TEXT,
                message + "https://play.google.com/store/apps/details?id=com.evvetro.offside_livefootballupdate" + "\n\n")
            startActivity(Intent.createChooser(intent, resources.getString(R.string.title_share_with)))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openAppStore() {

        val uri = Uri.parse("market://details?id=" + this.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of the history, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)))
        }

    }

}
