/*
 * Exercises the entries of MainActivity's navigation drawer: opening it, the favourite shortcuts
 * and the favourites screen, compare players, account, theme, share, rate, app info, and sign in
 * or out. Each test wipes the v3 tree, signs out and empties AppCompatDelegate's list of live
 * delegates; afterwards the list is emptied again and the night mode reset. Screens are started
 * with start or the Robolectric builder, and HomeJobsTest's settle runs posted work after each
 * step. Drawer clicks return the next intent main started, so most checks compare the started
 * activity's class and extras.
 */
package com.evvetro.offside_livefootballupdate;

import static com.evvetro.offside_livefootballupdate.HomeJobsTest.settle;
import static com.evvetro.offside_livefootballupdate.HomeJobsTest.text;
import static com.evvetro.offside_livefootballupdate.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evvetro.offside_livefootballupdate.service.model.League;
import com.evvetro.offside_livefootballupdate.service.model.Team;
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository;
import com.evvetro.offside_livefootballupdate.view.ui.activity.*;
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel;
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel;
import com.google.firebase.auth.FirebaseAuth;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Navigation drawer jobs J3 and J14–J22, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    /**
     * Repositories and view models are given this context, so favourites and the theme saved here
     * are the ones MainActivity reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void clear() throws Exception {
        put("v3", null);
        FirebaseAuth.getInstance().signOut();
        forgetScreens();
    }

    @After
    public void resetTheme() throws Exception {
        forgetScreens();
        // A theme picked in j18 would otherwise stay the global default for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** A new night mode recreates every screen still registered; Robolectric leaves earlier tests' screens there. */
    private static void forgetScreens() throws Exception {
        // Reads a private static field by name; if AppCompat renames it, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
    }

    private MainActivity start() {
        // main is replaced on each start, so drawer and click always act on the newest screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private View drawer() {
        return main.findViewById(R.id.navigation_drawer);
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so the same intent is not
     * returned twice.
     */
    private Intent click(int id) {
        drawer().findViewById(id).performClick();
        settle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private void signIn() {
        // Relies, as AccountJobsTest does, on the new user being signed in as soon as the create
        // call returns.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@example.com", "secret1");
    }

    @Test
    public void j3TheMenuButtonOpensTheDrawer() {
        start();
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        assertFalse(layout.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.btn_nav_drawer).performClick();
        settle();
        // Robolectric does not draw, so the settling steps that drawing runs are run here.
        for (int i = 0; i < 50; i++) {
            layout.computeScroll();
            settle();
        }
        // The drawer is checked only after the loop, once its slide has been stepped through.
        assertTrue(layout.isDrawerOpen(Gravity.START));
    }

    private static Team team(String id, String name) {
        Team team = new Team();
        team.setId(id);
        team.setName(name);
        return team;
    }

    private static League league(String id, String name) {
        League league = new League();
        league.setId(id);
        league.setName(name);
        return league;
    }

    private View favourite(int position) {
        RecyclerView list = drawer().findViewById(R.id.rv_favorite_list);
        // Exact measure specs give the list a fixed 1080 by 2000 size, so rows for the asked
        // positions are laid out; findViewByPosition returns null for any row not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void j14j15FavouriteShortcutsOpenTheirScreensAndFollowTheFavouritesScreen() {
        // Teams are saved as 3 then 1, yet the drawer lists Northbridge (1) before Riverside (3),
        // with the league after both teams.
        new TeamViewModel().saveFavTeams(context, Arrays.asList(team("3", "Riverside"), team("1", "Northbridge")));
        new LeagueViewModel().saveFavLeagues(context, Collections.singletonList(league("8", "Premier League")));
        start();
        RecyclerView list = drawer().findViewById(R.id.rv_favorite_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Northbridge", text(favourite(0), R.id.tv_title));
        assertEquals("Riverside", text(favourite(1), R.id.tv_title));
        assertEquals("Premier League", text(favourite(2), R.id.tv_title));
        favourite(0).performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertScreen(TeamActivity.class, team);
        // Shortcuts pass the id as a string extra, "team_id" for teams and "league_id" for
        // leagues.
        assertEquals("1", team.getStringExtra("team_id"));
        favourite(2).performClick();
        Intent league = shadowOf(main).getNextStartedActivity();
        assertScreen(LeagueActivity.class, league);
        assertEquals("8", league.getStringExtra("league_id"));

        Intent select = click(R.id.btn_add_favorites);
        assertScreen(FavoriteSelectActivity.class, select);
        // The add button starts the favourites screen for a result with request code 1.
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Saving a second league here plays the part of the favourites screen saving before it
        // returns.
        new LeagueViewModel().saveFavLeagues(context, Arrays.asList(league("8", "Premier League"), league("82", "Bundesliga")));
        // Cancelled: the list stays; saved: it is rebuilt.
        shadowOf(main).receiveResult(select, Activity.RESULT_CANCELED, null);
        assertEquals(3, list.getAdapter().getItemCount());
        shadowOf(main).receiveResult(select, Activity.RESULT_OK, new Intent());
        settle();
        list = drawer().findViewById(R.id.rv_favorite_list);
        // With Bundesliga added there are four rows, and it lands at position 2, after both teams
        // and before Premier League.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Bundesliga", text(favourite(2), R.id.tv_title));
    }

    @Test
    public void j16j17ComparePlayersAndAccountOpenTheirScreens() {
        start();
        assertScreen(ComparePlayerActivity.class, click(R.id.tv_compare_players));
        assertScreen(RegisterActivity.class, click(R.id.tv_account));
        signIn();
        assertScreen(AccountActivity.class, click(R.id.tv_account));
    }

    @Test
    public void j18TheChosenThemeIsAppliedSavedAndTicked() {
        // Not made visible: a new mode recreates the screen, which Robolectric cannot do while a
        // window traversal is pending.
        main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        click(R.id.tv_theme);
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_THEME_SELECT_FRAG");
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.iv_auto_tick).getVisibility());
        sheet.requireView().findViewById(R.id.iv_theme_dark).performClick();
        settle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, new AccountRepository().getSelectedAppTheme(context));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TAG_THEME_SELECT_FRAG"));

        // Resetting the global mode before starting a new screen shows that MainActivity reapplies
        // the saved theme on creation.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        click(R.id.tv_theme);
        sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_THEME_SELECT_FRAG");
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.iv_dark_tick).getVisibility());
        assertEquals(View.INVISIBLE, sheet.requireView().findViewById(R.id.iv_auto_tick).getVisibility());
        sheet.requireView().findViewById(R.id.iv_theme_light).performClick();
        settle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, new AccountRepository().getSelectedAppTheme(context));
    }

    @Test
    public void j19ShareSendsTheStoreLink() {
        start();
        Intent chooser = click(R.id.tv_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.evvetro.offside_livefootballupdate"));
    }

    @Test
    public void j20RateOpensTheStoreAppOrElseTheWebPage() {
        start();
        // With checkActivities on, starting an intent nothing resolves throws
        // ActivityNotFoundException, so each intent the entry starts must have a handler
        // registered by installApp.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        installApp(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(web)));
        assertEquals(web, click(R.id.tv_rate_us).getDataString());

        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + context.getPackageName()));
        installApp(market);
        Intent opened = click(R.id.tv_rate_us);
        assertEquals(market.getDataString(), opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }

    private void installApp(Intent handles) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // The package name is built from the intent's scheme, so the web and market registrations
        // differ.
        app.activityInfo.packageName = "app" + handles.getScheme();
        app.activityInfo.name = "Viewer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(handles, app);
    }

    @Test
    public void j21AppInfoShowsTheVersion() {
        start();
        click(R.id.tv_about);
        // The sheet is found by its tag TAG_APP_INFO, and btn_nav_close must remove it.
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_APP_INFO");
        assertEquals("Version 9.0.5", text(sheet.requireView(), R.id.tv_version));
        sheet.requireView().findViewById(R.id.btn_nav_close).performClick();
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TAG_APP_INFO"));
    }

    @Test
    public void j22SignInAndSignOutFromTheDrawer() {
        start();
        assertEquals("Sign in", text(drawer(), R.id.tv_sign_in_out));
        Intent register = click(R.id.tv_sign_in_out);
        assertScreen(RegisterActivity.class, register);
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode);
        signIn();
        shadowOf(main).receiveResult(register, Activity.RESULT_OK, new Intent());
        assertTrue(main.isFinishing());
        assertScreen(MainActivity.class, shadowOf(main).getNextStartedActivity());

        // Local favourites are saved before signing out so the clearing can be checked.
        new TeamViewModel().saveFavTeams(context, Collections.singletonList(team("1", "Northbridge")));
        new TeamViewModel().saveFavoriteTeam(context, team("1", "Northbridge"));
        start();
        assertEquals("Sign out", text(drawer(), R.id.tv_sign_in_out));
        Intent restart = click(R.id.tv_sign_in_out);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        assertScreen(MainActivity.class, restart);
        assertNull(new TeamViewModel().getFavoriteTeamItem(context));
        assertTrue(new TeamViewModel().getFavTeamItems(context).isEmpty());
        start();
        assertEquals("Sign in", text(drawer(), R.id.tv_sign_in_out));
    }
}
