/*
 * Shows one football fixture (team names, score, status, logos, venue image) above four tabbed
 * fragments, loading it by the ID passed in the launching intent. onCreate sets up the click
 * handlers, the app-bar collapse listener and the tabs. It then asks FixtureViewModel for the
 * fixture and reads the stored subscription flag through AccountViewModel. The observed Fixture is
 * kept in a field that onClick needs for the team, league and subscribe actions, so those taps do
 * nothing until it arrives. Subscribe and unsubscribe each observe a Task result once, record the
 * new flag on success and refresh the bell icon from it.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FragmentPagerAdapter
import com.evvetro.offside_livefootballupdate.view.ui.fragment.FixtureCommentsFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.FixtureLineupsFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.FixtureStatsFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.FixtureSummaryFragment
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel
import com.evvetro.offside_livefootballupdate.viewModel.FixtureViewModel

class FixtureActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Latest value delivered by the fixture observer. It stays null until the first update, and
     * while it is null every click except back is ignored.
     */
    private var fixture: Fixture? = null

    /**
     * Holds the flag last read by getFixtureSubscription. onClick uses it to choose between
     * subscribing and unsubscribing, and updateUISubscription uses it to pick the icon.
     */
    private var subscribedToFixture = false

    /**
     * Holds the most recently shown no-connection snackbar so the fixture observer can dismiss it
     * once data arrives.
     */
    private var snackbar: Snackbar? = null
    private var fixtureViewModel: FixtureViewModel? = null
    /**
     * Set by the first getFixtureInfo call so that later calls know an observer from an earlier
     * load may still be attached.
     */
    private var fixtureVMInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fixture)

        findViewById<ImageView>(R.id.btn_nav_back)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_local_team_logo)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_visitor_team_logo)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_subscribe)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_competition_logo)?.setOnClickListener(this)

        // Show the toolbar title and collapsed tab colours once the app bar is fully collapsed
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val appBar = findViewById<AppBarLayout>(R.id.app_bar_layout);
                // verticalOffset is 0 when the bar is expanded and falls to minus totalScrollRange
                // when it is fully collapsed. For example, with a range of 400 and an offset of
                // -400 the sum is 0, so the title is shown; any other offset hides it.
                if (appBar.totalScrollRange + verticalOffset == 0) {
                    // Checking visibility first means the colour change runs once per transition
                    // rather than on every scroll callback.
                    if (findViewById<TextView>(R.id.tv_toolbar_title).visibility != View.VISIBLE) {
                        findViewById<TextView>(R.id.tv_toolbar_title).visibility = View.VISIBLE
                        findViewById<TabLayout>(R.id.tab_layout)?.setTabTextColors(ContextCompat.getColor(this@FixtureActivity, R.color.colorTabTextCollapsed), ContextCompat.getColor(this@FixtureActivity, R.color.colorTabTextCollapsed))
                    }
                } else {
                    if (findViewById<TextView>(R.id.tv_toolbar_title).visibility != View.GONE) {
                        findViewById<TextView>(R.id.tv_toolbar_title).visibility = View.GONE
                        findViewById<TabLayout>(R.id.tab_layout)?.setTabTextColors(ContextCompat.getColor(this@FixtureActivity, R.color.colorTabText), ContextCompat.getColor(this@FixtureActivity, R.color.colorTabText))
                    }
                }
            }

        })

        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes.
        fixtureViewModel = ViewModelProviders.of(this)[FixtureViewModel::class.java]

        setTabLayout()

        // Without the fixture ID extra nothing is loaded, and the header and bell icon keep their
        // layout defaults.
        val fixtureID = intent?.getStringExtra(Constant.FIXTURE_ID)
        fixtureID?.let {
            getFixtureInfo(it)
            getFixtureSubscription(it)
        }
    }

    override fun onStart() {
        super.onStart()

        // A connection type of 0 is treated as offline. The 60000 duration is in milliseconds, so
        // the snackbar stays up to a minute unless the fixture observer dismisses it first.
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

        // On a normal launch this runs right after onStart, so when offline a second snackbar is
        // made and the field ends up holding this one.
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(
                    findViewById(R.id.parent_view),
                    resources.getString(R.string.text_no_internet_connection),
                    60000
            )
            snackbar?.show()
        }
    }

    /**
     * The flag is read synchronously from a directly constructed AccountViewModel, not the
     * provider-scoped one. updateUISubscription then sets the icon and hides the notification
     * progress bar.
     */
    private fun getFixtureSubscription(fixtureId: String) {
        val accountViewModel = AccountViewModel()
        subscribedToFixture = accountViewModel.getFixtureSubscription(this, fixtureId)
        updateUISubscription()
    }

    private fun getFixtureInfo(fixtureId: String) {
        showProgressBar()

        fixtureViewModel?.let {
            // Each load replaces the LiveData. Dropping the old observer before observing the new
            // one keeps one callback per update.
            if (fixtureVMInit) it.fixtureById.removeObservers(this)
            else fixtureVMInit = true
            // getFixtureById must run before observe: the load replaces the LiveData, so observing
            // first would attach to the old instance.
            it.getFixtureById(fixtureId)
            it.fixtureById.observe(this, object : Observer<Fixture> {
                // Each update hides the load spinner and the offline snackbar, stores the fixture
                // for onClick and fills the header. A null value is stored as well, which turns
                // later clicks into no-ops, while updateUI leaves the views unchanged.
                override fun onChanged(fixture: Fixture?) {
                    Log.d(Constant.TAG_FIXTURE_ACTIVITY, "Observing Fixture by ID")
                    hideProgressBar()
                    snackbar?.dismiss()
                    this@FixtureActivity.fixture = fixture
                    updateUI(fixture)
                }
            })
        }
    }

    private fun subscribeToFixture(fixtureId: String) {
        showNotificationProgress()

        // This is the provider-scoped AccountViewModel, so the result LiveData is the same object
        // on every tap.
        val accountViewModel = ViewModelProviders.of(this)[AccountViewModel::class.java]
        accountViewModel.subscribeToFixtureNotification(fixtureId)
        // The observer removes itself after its first callback, whether or not the call succeeded.
        // On failure only the progress bar is hidden, and the flag and icon stay as they were.
        accountViewModel.subscribeToFixtureResult.observe(this, object : Observer<Task<Void>> {
            override fun onChanged(task: Task<Void>?) {
                Log.d(Constant.TAG_FIXTURE_ACTIVITY, "Observing subscribe to fixture")
                hideNotificationProgress()
                task?.let {
                    if (task.isSuccessful) {
                        Log.d(Constant.TAG_FIXTURE_ACTIVITY, "Subscribed to fixture successful")
                        // The new flag is saved and then read back through getFixtureSubscription,
                        // so both subscribedToFixture and the icon come from the stored value
                        // rather than being set directly.
                        accountViewModel.saveFixtureSubscription(
                                this@FixtureActivity,
                                fixtureId, true)
                        getFixtureSubscription(fixtureId)
                        Toast.makeText(
                                this@FixtureActivity,
                                resources.getString(R.string.text_notification_on),
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // removeObservers drops every observer this activity has on that LiveData, so a
                // later tap starts with exactly one.
                accountViewModel.subscribeToFixtureResult.removeObservers(this@FixtureActivity)
            }
        })
    }

    /**
     * Mirrors subscribeToFixture with the unsubscribe result and a saved flag of false.
     */
    private fun unsubscribeFromFixture(fixtureId: String) {
        showNotificationProgress()

        val accountViewModel = ViewModelProviders.of(this)[AccountViewModel::class.java]
        accountViewModel.unsubscribeFromFixtureNotification(fixtureId)
        accountViewModel.unsubscribeFromFixtureResult.observe(this, object : Observer<Task<Void>> {
            override fun onChanged(task: Task<Void>?) {
                Log.d(Constant.TAG_FIXTURE_ACTIVITY, "Unsubscribe from fixture")
                hideNotificationProgress()
                task?.let {
                    if (task.isSuccessful) {
                        Log.d(Constant.TAG_FIXTURE_ACTIVITY, "Unsubscribe from fixture successful")
                        accountViewModel.saveFixtureSubscription(
                                this@FixtureActivity,
                                fixtureId, false)
                        getFixtureSubscription(fixtureId)
                        Toast.makeText(
                                this@FixtureActivity,
                                resources.getString(R.string.text_notification_off),
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
                accountViewModel.unsubscribeFromFixtureResult.removeObservers(this@FixtureActivity)
            }
        })
    }

    /**
     * Hides the notification progress bar here too, because this runs after both the initial read
     * and each successful subscription change.
     */
    private fun updateUISubscription() {
        hideNotificationProgress()
        if (subscribedToFixture) changeNotificationIconOn()
        else changeNotificationIconOff()
    }

    /**
     * A null fixture leaves every view untouched. A missing nested field yields null text, which
     * clears that TextView.
     */
    private fun updateUI(fixture: Fixture?) {
        fixture?.let {
            findViewById<TextView>(R.id.tv_toolbar_title)?.apply {
                text = resources.getString(R.string.text_fixture_toolbar_score_title,
                        it.localTeam?.short_code?.toString(),
                        it.scores?.score?.toString(),
                        it.visitorTeam?.short_code?.toString()
                )
            }

            findViewById<TextView>(R.id.tv_match_status)?.apply {
                text = it.status?.toString()
            }

            findViewById<TextView>(R.id.tv_score)?.apply {
                text = it.scores?.score?.toString()
            }

            findViewById<TextView>(R.id.tv_local_team_name)?.apply {
                text = it.localTeam?.name?.toString()
            }

            findViewById<TextView>(R.id.tv_visitor_team_name)?.apply {
                text = it.visitorTeam?.name?.toString()
            }

            // When loading fails, Glide shows the bundled team or stadium drawable in place of the
            // remote logo or venue image.
            Glide.with(this@FixtureActivity)
                    .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                    .load(it.localTeam?.logo_path?.toString())
                    .into(findViewById(R.id.iv_local_team_logo))

            Glide.with(this@FixtureActivity)
                    .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                    .load(it.visitorTeam?.logo_path?.toString())
                    .into(findViewById(R.id.iv_visitor_team_logo))

            Glide.with(this@FixtureActivity)
                    .applyDefaultRequestOptions(RequestOptions().error(R.drawable.img_stadium))
                    .load(it.venue?.image_path?.toString())
                    .into(findViewById(R.id.iv_stadium))

        }
    }

    private fun setTabLayout() {
        // Titles and fragments are paired by index, so the four titles must stay in the same order
        // as the four fragments.
        val titleList = mutableListOf<String>(
                resources.getString(R.string.title_summary),
                resources.getString(R.string.title_comments),
                resources.getString(R.string.title_stats),
                resources.getString(R.string.title_lineups))
        val fragmentList = mutableListOf<Fragment>(
                FixtureSummaryFragment(),
                FixtureCommentsFragment(),
                FixtureStatsFragment(),
                FixtureLineupsFragment())

        // Keeps one page on each side of the current page alive.
        findViewById<ViewPager>(R.id.view_pager)?.offscreenPageLimit = 1
        // Links the tabs to the pager; the tabs are filled once the adapter is assigned at the end
        // of this method.
        findViewById<TabLayout>(R.id.tab_layout)?.setupWithViewPager(findViewById(R.id.view_pager))

        findViewById<ViewPager>(R.id.view_pager)
                .addOnPageChangeListener(TabLayout
                        .TabLayoutOnPageChangeListener(findViewById(R.id.tab_layout)))
        // Together with the page-change listener above, this keeps tab selection and pager
        // position in step in both directions.
        findViewById<TabLayout>(R.id.tab_layout)
                ?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        findViewById<ViewPager>(R.id.view_pager).currentItem = tab.position
                    }
                })
        findViewById<ViewPager>(R.id.view_pager)?.adapter = FragmentPagerAdapter(
                supportFragmentManager, titleList, fragmentList
        )
    }

    /**
     * Team and league taps open detail screens with the ID as a string extra. Each action needs
     * the loaded fixture and the matching nested ID, or the tap does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_nav_back ->
                finish()

            R.id.iv_local_team_logo -> fixture?.localTeam?.id?.let {
                val intent = Intent(this, TeamActivity::class.java)
                intent.putExtra(Constant.TEAM_ID, it.toString())
                startActivity(intent)
            }

            R.id.iv_visitor_team_logo -> fixture?.visitorTeam?.id?.let {
                val intent = Intent(this, TeamActivity::class.java)
                intent.putExtra(Constant.TEAM_ID, it.toString())
                startActivity(intent)
            }

            // The fixture ID used here comes from the loaded fixture, not from the intent extra.
            R.id.btn_subscribe -> {
                if (subscribedToFixture) {
                    fixture?.id?.let { unsubscribeFromFixture(it.toString()) }
                } else {
                    fixture?.id?.let { subscribeToFixture(it.toString()) }
                }
            }

            R.id.iv_competition_logo -> fixture?.league?.id?.let {
                val intent = Intent(this, LeagueActivity::class.java)
                intent.putExtra(Constant.LEAGUE_ID, it.toString())
                startActivity(intent)
            }

        }
    }

    private fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * This bar is separate from the main load spinner and is shown only while a subscribe or
     * unsubscribe call is pending.
     */
    private fun showNotificationProgress() {
        findViewById<ProgressBar>(R.id.notification_progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideNotificationProgress() {
        findViewById<ProgressBar>(R.id.notification_progress_bar)?.visibility = View.GONE
    }

    /**
     * Called only from updateUISubscription, so the icon always follows the stored subscription
     * flag.
     */
    private fun changeNotificationIconOn() {
        findViewById<ImageView>(R.id.btn_subscribe)
                ?.setImageResource(R.drawable.ic_notifications_active)
    }

    private fun changeNotificationIconOff() {
        findViewById<ImageView>(R.id.btn_subscribe)
                ?.setImageResource(R.drawable.ic_notifications_off)
    }
}
