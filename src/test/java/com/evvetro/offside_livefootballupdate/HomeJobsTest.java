/*
 * Drives the home screen through Robolectric as a user would: each test puts map data under v3
 * paths with TestData.put, starts MainActivity, switches bottom tabs, taps views and checks the
 * text, visibility and started intents that result. Shared helpers carry the flow: start and tab
 * build the activity and let the main looper settle, row forces a RecyclerView layout so a
 * position can be read, and assertOpens checks the intent a click fires. Every test runs with the
 * default time zone set to UTC and signed out of FirebaseAuth, and the zone is put back
 * afterwards, so times in the data appear unshifted.
 */
package com.evvetro.offside_livefootballupdate;

import static com.evvetro.offside_livefootballupdate.TestData.map;
import static com.evvetro.offside_livefootballupdate.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evvetro.offside_livefootballupdate.service.model.League;
import com.evvetro.offside_livefootballupdate.service.model.Team;
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository;
import com.evvetro.offside_livefootballupdate.view.ui.activity.*;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.*;
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel;
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel;
import com.google.firebase.auth.FirebaseAuth;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home screen jobs J1, J2 and J4–J13, from MainActivity as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Application context from Robolectric, used for system services, for building intents and for
     * the view models and repository that save favourites and the switch position.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Default time zone saved in clear and put back in restore, so the UTC setting does not leak
     * into other test classes.
     */
    private TimeZone zone;
    /**
     * Activity built by start; tab, home, next and iconOf all read from it, so start must run
     * first in each test that uses them.
     */
    private MainActivity main;

    @Before
    public void clear() {
        zone = TimeZone.getDefault();
        // UTC makes the shown dates equal the data's: a fixture at 18:00:00 shows as 06:00 PM and
        // 2030-05-01 as 01 May.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Null at the v3 root so a test sees only the data it puts itself; j13 relies on this when
        // it first expects no competitions.
        put("v3", null);
        // Signed out before each test so no account from an earlier test is active.
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    static void settle() {
        // Advances the main looper clock by 500 ms and runs whatever falls due, so posted and
        // briefly delayed work such as data callbacks finishes before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if no
        // view under root has it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Map<String, Object> team(long id) {
        // Team map with id, name Team <id> and a logo URL built from the id, the shape the fixture
        // and standing data use for teams.
        return map("id", id, "name", "Team " + id, "logo_path", "https://x/" + id + ".png");
    }

    static Map<String, Object> fixture(long id, String status, String dateTime, long local, long visitor) {
        // League is chosen by the local team id: below 5 gives league 8 Premier, otherwise league
        // 24 Cup, so fixture(21, ..., 6, 7) lands in Cup. Minute is always 67, round name 28,
        // score 2-1 and the winner is the local team.
        return map("id", id, "time", map("date_time", dateTime, "status", status, "minute", 67L),
                "league", map("id", local < 5 ? 8L : 24L, "name", local < 5 ? "Premier" : "Cup"),
                "localTeam", team(local), "visitorTeam", team(visitor), "round", map("id", 3L, "name", 28L),
                "scores", map("localteam_score", 2L, "visitorteam_score", 1L), "winner_team_id", local);
    }

    private MainActivity start() {
        // Runs the full setup lifecycle, then settles so the first tab's fragment has loaded its
        // data.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private View tab(int tab) {
        // Index 0 to 3 maps to tab_1 to tab_4; any other index throws
        // ArrayIndexOutOfBoundsException. Returns the root view of whatever fragment then fills
        // the container.
        int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4};
        main.findViewById(tabs[tab]).performClick();
        settle();
        return home().requireView();
    }

    private Fragment home() {
        // The fragment currently in fragment_container, that is the visible home tab.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Intent next() {
        // Pops the next intent MainActivity started, or null if none is left; each call consumes
        // one.
        return shadowOf(main).getNextStartedActivity();
    }

    private static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        // Forces a measure and layout at 1080 by 4000 pixels so the RecyclerView binds rows for
        // its current adapter data; a position not laid out within that height gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String today(int plusDays) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Date plusDays days from now as yyyy-MM-dd in the default zone, UTC during tests; the
        // long literal keeps the product of plusDays and 86400000 in long arithmetic.
        return format.format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    @Test
    public void j1NoConnectionShowsTheSnackbarOnEveryScreenThatChecks() {
        // MainActivity starts online and shows no snackbar; after the network is removed, each
        // listed screen is built with every id extra any of them reads and must show the message.
        // The screen's simple name is the assertion message, so a failure names the screen.
        start();
        assertNull(findText(main.getWindow().getDecorView(), "No internet connection"));
        // With no active network info, the screens' connectivity checks find no connection for the
        // rest of the test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Class<?>[] screens = {MainActivity.class, FixtureActivity.class, LeagueActivity.class, TeamActivity.class,
                PlayerActivity.class, NewsBrowserActivity.class, RegisterActivity.class, FavoriteSelectActivity.class,
                FavoriteTeamSelectActivity.class, ComparePlayerActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, new Intent(context, screen)
                    .putExtra("fixture_id", "1").putExtra("league_id", "8").putExtra("team_id", "1")
                    .putExtra("player_id", "5")).setup().get();
            settle();
            assertTrue(screen.getSimpleName(), findText(activity.getWindow().getDecorView(), "No internet connection") != null);
        }
    }

    static View findText(View view, String text) {
        // Depth-first search for a shown TextView whose text equals text; contentEquals compares
        // against any CharSequence, so styled text matches too. Returns the first match or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void j2TabsSwitchAndBackReselectsThePreviousTab() {
        // Opens tabs 1, 2 and 3 in turn; back then returns to tab 2 and moves the filled icon from
        // tab_4 to tab_3. After tab 0 is chosen again, one back finishes MainActivity, showing no
        // other tab stays above it.
        start();
        tab(1);
        assertTrue(home() instanceof HomeFixturesFragment);
        tab(2);
        assertTrue(home() instanceof HomeNewsFragment);
        tab(3);
        assertTrue(home() instanceof HomeLeaguesFragment);
        assertEquals(R.drawable.ic_trophy_full, iconOf(R.id.tab_4));
        main.onBackPressed();
        settle();
        assertTrue(home() instanceof HomeNewsFragment);
        assertEquals(R.drawable.ic_news_full, iconOf(R.id.tab_3));
        assertEquals(R.drawable.ic_trophy, iconOf(R.id.tab_4));
        // Re-selecting a tab already on the stack pops back to it.
        tab(0);
        assertTrue(home() instanceof HomeFavoriteFragment);
        main.onBackPressed();
        settle();
        assertTrue(main.isFinishing());
    }

    private int iconOf(int tab) {
        // Resource id the tab's iv_icon drawable was created from, read through the Robolectric
        // drawable shadow; this tells the filled and outline icons apart.
        return shadowOf(((android.widget.ImageView) main.findViewById(tab).findViewById(R.id.iv_icon)).getDrawable())
                .getCreatedFromResId();
    }

    private void favouriteTeam(long id) {
        // Saves the team as favourite through TeamViewModel with the same id, name and logo that
        // team(id) builds.
        Team team = new Team();
        team.setId(String.valueOf(id));
        team.setName("Team " + id);
        team.setLogo_path("https://x/" + id + ".png");
        new TeamViewModel().saveFavoriteTeam(context, team);
    }

    private void favTeamInfo() {
        // Team 1's dashboard data: two future NS fixtures (12 on 2030-04-20 is the nearer), two
        // finished ones (14 on 2020-04-08 is the later), one postponed, and standings in a
        // cup_international and a domestic league.
        put("v3/fav_team_info/1", map(
                "fixtures", map(
                        "11", fixture(11, "NS", "2030-05-01 18:30:00", 1, 2),
                        "12", fixture(12, "NS", "2030-04-20 15:05:00", 3, 1),
                        "13", fixture(13, "FT", "2020-04-01 15:00:00", 1, 2),
                        "14", fixture(14, "FT", "2020-04-08 15:00:00", 4, 1),
                        "15", fixture(15, "POSTP", "2020-04-09 15:00:00", 1, 4)),
                "standings", map(
                        "0", map("league", map("id", 2L, "name", "Champions", "type", "cup_international"),
                                "teams", map("0", map("position", 2L, "points", 9L, "team", team(1)),
                                        "1", map("position", 1L, "points", 12L, "team", team(7)))),
                        "1", map("league", map("id", 8L, "name", "Premier", "type", "domestic"),
                                "teams", map("0", map("position", 1L, "points", 60L, "team", team(1)))))));
    }

    @Test
    public void j4FavouriteTabShowsTheFavouriteTeamsDashboard() {
        favTeamInfo();
        favouriteTeam(1);
        View view = start().findViewById(R.id.fragment_container);
        assertEquals(View.GONE, view.findViewById(R.id.cl_select_favorite).getVisibility());
        assertEquals("Team 1", text(view, R.id.tv_title));
        View nextMatch = view.findViewById(R.id.item_next_fixture);
        assertEquals("Team 3", text(nextMatch, R.id.tv_local_team_name));
        // With no score yet, the next-match score fields show the kick-off time of fixture 12,
        // 15:05, split into 15 and 05.
        assertEquals("15", text(nextMatch, R.id.tv_local_score));
        assertEquals("05", text(nextMatch, R.id.tv_visitor_score));
        View lastMatch = view.findViewById(R.id.item_last_fixture);
        // Last match is fixture 14, the later finished one, where Team 4 is at home.
        assertEquals("Team 4", text(lastMatch, R.id.tv_local_team_name));
        // The domestic league fills the first standings card although it comes second in the data.
        assertEquals("Premier", text(view.findViewById(R.id.card_standings_1), R.id.tv_league_name));
        assertEquals("Champions", text(view.findViewById(R.id.card_standings_2), R.id.tv_league_name));
        // Team 7 leads the Champions table: rows follow position, not data order, where Team 1
        // comes first.
        assertEquals("Team 7", text(row(view.findViewById(R.id.card_standings_2), R.id.rv_standing_team_list, 0), R.id.tv_team_name));
        // Row 1 of upcoming fixtures is fixture 11 on 2030-05-01, after fixture 12; H because Team
        // 1 is the local team.
        View upcoming = row(view.findViewById(R.id.card_upcoming_fixtures), R.id.rv_upcoming_fixture_list, 1);
        assertEquals("01 May", text(upcoming, R.id.tv_date));
        assertEquals("H", text(upcoming, R.id.tv_venue));
        View form = view.findViewById(R.id.card_recent_fixtures);
        // First form slot is fixture 14, the newest finished match, scored 2-1 and dated 08 Apr.
        assertEquals("2-1", text(form, R.id.tv_result_1));
        assertEquals("08 Apr", text(form, R.id.tv_date_1));
        // Newest first: a loss at Team 4, then a win against Team 2; the postponed match is left out.
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_logo_1_1).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_logo_3_2).getVisibility());
        // Only two matches count, so the third slot's date is hidden.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.tv_date_3).getVisibility());
    }

    @Test
    public void j5WithoutAFavouriteTheTabOffersToChooseOneAndReloadsOnReturn() {
        // Without a favourite the dashboard hides the next fixture and offers the chooser; once a
        // favourite is saved and RESULT_OK arrives for the chooser's intent, the tab reloads as a
        // dashboard.
        favTeamInfo();
        View view = start().findViewById(R.id.fragment_container);
        assertEquals(View.VISIBLE, view.findViewById(R.id.cl_select_favorite).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.item_next_fixture).getVisibility());
        view.findViewById(R.id.btn_select_favorite_team).performClick();
        Intent select = next();
        assertEquals(FavoriteTeamSelectActivity.class.getName(), select.getComponent().getClassName());

        favouriteTeam(1);
        // The result is delivered for the exact intent captured above, so it reaches the request
        // MainActivity made.
        shadowOf(main).receiveResult(select, Activity.RESULT_OK, new Intent());
        settle();
        view = main.findViewById(R.id.fragment_container);
        assertEquals(View.GONE, view.findViewById(R.id.cl_select_favorite).getVisibility());
        assertEquals("Team 1", text(view, R.id.tv_title));
        assertEquals(View.VISIBLE, view.findViewById(R.id.item_next_fixture).getVisibility());
    }

    private void assertOpens(View view, Class<?> screen, String key, String value, String tab) {
        // Clicks view and checks the next started intent's class, its string extra under key, and
        // the tab extra, where a null tab means the click must send none.
        view.performClick();
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
        assertEquals(tab, intent.getStringExtra("tab"));
    }

    @Test
    public void j6FavouriteDashboardOpensTeamFixtureAndLeague() {
        // Labels on the upcoming and form cards open the team screen at its fixtures and results
        // tabs, and the standings label opens league 8 at standings; the other taps send no tab.
        favTeamInfo();
        favouriteTeam(1);
        View view = start().findViewById(R.id.fragment_container);
        assertOpens(view.findViewById(R.id.iv_fav_team_logo), TeamActivity.class, "team_id", "1", null);
        assertOpens(view.findViewById(R.id.item_next_fixture), FixtureActivity.class, "fixture_id", "12", null);
        assertOpens(view.findViewById(R.id.item_last_fixture), FixtureActivity.class, "fixture_id", "14", null);
        View upcoming = view.findViewById(R.id.card_upcoming_fixtures);
        assertOpens(row(upcoming, R.id.rv_upcoming_fixture_list, 1), FixtureActivity.class, "fixture_id", "11", null);
        assertOpens(upcoming.findViewById(R.id.tv_label), TeamActivity.class, "team_id", "1", "fixtures");
        View form = view.findViewById(R.id.card_recent_fixtures);
        // iv_logo_3_2 opens fixture 13, the older finished match.
        assertOpens(form.findViewById(R.id.iv_logo_3_2), FixtureActivity.class, "fixture_id", "13", null);
        assertOpens(form.findViewById(R.id.tv_label), TeamActivity.class, "team_id", "1", "results");
        assertOpens(view.findViewById(R.id.card_standings_1).findViewById(R.id.tv_label), LeagueActivity.class,
                "league_id", "8", "standings");
    }

    private void dayFixtures() {
        // Three fixtures today (21 at 18:00 in Cup, 22 live at 12:00 and 23 finished at 10:00 in
        // Premier), one tomorrow and one on 2030-01-02; today() ties the first four to the real
        // clock.
        put("v3/fixtures", map(
                "21", fixture(21, "NS", today(0) + " 18:00:00", 6, 7),
                "22", fixture(22, "LIVE", today(0) + " 12:00:00", 1, 2),
                "23", fixture(23, "FT", today(0) + " 10:00:00", 3, 4),
                "24", fixture(24, "FT", today(1) + " 10:00:00", 1, 3),
                "25", fixture(25, "NS", "2030-01-02 10:00:00", 2, 4)));
    }

    @Test
    public void j7FixturesOfTheChosenDayAreGroupedByLeague() {
        // Today lists Premier before Cup and sorts by time within a league: row 0 is fixture 23 at
        // 10:00, row 1 fixture 22 with its league header hidden as the league repeats, row 2
        // fixture 21 opening the Cup header.
        dayFixtures();
        start();
        View view = tab(1);
        assertEquals("Today", text(view, R.id.tv_day));
        View first = row(view, R.id.rv_fixture_list, 0);
        assertEquals("Premier", text(first, R.id.tv_league_name));
        assertEquals("Matchweek 28", text(first, R.id.tv_round_name));
        assertEquals("Team 3", text(first, R.id.tv_local_team_name));
        assertEquals("Full Time", text(first, R.id.tv_status));
        View second = row(view, R.id.rv_fixture_list, 1);
        assertEquals(View.GONE, second.findViewById(R.id.card_league).getVisibility());
        assertEquals("Live 67'", text(second, R.id.tv_status));
        View cup = row(view, R.id.rv_fixture_list, 2);
        assertEquals(View.VISIBLE, cup.findViewById(R.id.card_league).getVisibility());
        assertEquals("06:00 PM", text(cup, R.id.tv_status));

        // Next day shows only fixture 24; two steps back reach yesterday, which has no fixtures.
        view.findViewById(R.id.btn_nav_right).performClick();
        settle();
        assertEquals("Tomorrow", text(view, R.id.tv_day));
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.rv_fixture_list)).getAdapter().getItemCount());
        view.findViewById(R.id.btn_nav_left).performClick();
        view.findViewById(R.id.btn_nav_left).performClick();
        settle();
        assertEquals("Yesterday", text(view, R.id.tv_day));
        assertEquals(View.VISIBLE, view.findViewById(R.id.card_message).getVisibility());
        assertEquals("No fixtures available", text(view.findViewById(R.id.card_message), R.id.tv_message));

        view.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based, so 0 is January and the picker chooses 2 January 2030, the day of
        // fixture 25.
        picker.updateDate(2030, 0, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("02 Jan 2030", text(view, R.id.tv_date));
        assertEquals("Team 2", text(row(view, R.id.rv_fixture_list, 0), R.id.tv_local_team_name));
        assertEquals(View.GONE, view.findViewById(R.id.card_message).getVisibility());
    }

    @Test
    public void j8TheFavouritesSwitchFiltersTheDayAndIsRemembered() {
        // btn_2 switches to favourites and saves position 1. With nothing favoured the list is
        // empty; after league 24 and team 3 are saved, favourites shows fixture 23 (Team 3 at
        // home) and fixture 21 (league 24), while All shows all three of today's.
        dayFixtures();
        start();
        View view = tab(1);
        assertEquals("All", text(view, R.id.btn_1));
        view.findViewById(R.id.btn_2).performClick();
        settle();
        assertEquals(1, new AccountRepository().getHomeSwitchSelectedPosition(context));
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.rv_fixture_list)).getAdapter().getItemCount());
        assertEquals("Your favourites are not playing on this day",
                text(view.findViewById(R.id.card_message), R.id.tv_message));

        League cup = new League();
        cup.setId("24");
        new LeagueViewModel().saveFavLeagues(context, Collections.singletonList(cup));
        favouriteTeam(3);
        // Leaving and reopening the fixtures tab makes it reload with the new favourites.
        tab(0);
        view = tab(1);
        // The switch stays on Favourites: the favourite team's match and the favourite league's.
        RecyclerView list = view.findViewById(R.id.rv_fixture_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Team 3", text(row(view, R.id.rv_fixture_list, 0), R.id.tv_local_team_name));
        view.findViewById(R.id.btn_1).performClick();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(0, new AccountRepository().getHomeSwitchSelectedPosition(context));
    }

    @Test
    public void j9AFixtureRowOpensTheMatchAndItsHeaderTheLeague() {
        // Row 0 is fixture 23 in league 8, so its content opens the fixture and its header opens
        // the league.
        dayFixtures();
        start();
        View first = row(tab(1), R.id.rv_fixture_list, 0);
        assertOpens(first.findViewById(R.id.card_content), FixtureActivity.class, "fixture_id", "23", null);
        assertOpens(first.findViewById(R.id.card_league), LeagueActivity.class, "league_id", "8", null);
    }

    private void articles(int count) {
        // Articles a1 to aN published at 10:01, 10:02 and so on, so a higher number is newer; the
        // description holds the &amp; entity, which j11 expects decoded as &. Minutes past 59
        // would form invalid times, so count stays under 60.
        Map<String, Object> articles = map();
        for (int i = 1; i <= count; i++) {
            articles.put("a" + i, map("title", "Story " + i, "source_name", "Daily", "url", "https://news/" + i,
                    "description", "About " + i + " &amp; more", "publishedAt", String.format("2026-01-01T10:%02d:00Z", i)));
        }
        put("v3/articles", articles);
    }

    @Test
    public void j10NewsListsNewestFirstAndLoadsTheNextPageAtTheEnd() {
        // First page holds 20 of 25 articles, newest first; scrolling to the last row and flinging
        // loads the other 5, ending with Story 1.
        articles(25);
        start();
        View view = tab(2);
        RecyclerView list = view.findViewById(R.id.rv_news_list);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Story 25", text(row(view, R.id.rv_news_list, 0), R.id.tv_headline));
        assertEquals("Daily", text(row(view, R.id.rv_news_list, 0), R.id.tv_source));
        list.scrollToPosition(19);
        list.fling(0, 5000);
        settle();
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("Story 1", text(row(view, R.id.rv_news_list, 24), R.id.tv_headline));
        // The next page is empty: nothing more is added.
        list.fling(0, 5000);
        settle();
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void j11j12ANewsRowOpensItsDetailsAndTheStoryInTheBrowser() {
        // Row 0 is Story 2, the newer of two, and opens the details fragment found by its tag;
        // close removes it. The browser then shows and loads the URL, and its menu copies, opens
        // and shares it.
        articles(2);
        start();
        row(tab(2), R.id.rv_news_list, 0).performClick();
        settle();
        View details = main.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DET_FRAG").requireView();
        assertEquals("Story 2", text(details, R.id.tv_headline));
        assertEquals("About 2 & more", text(details, R.id.tv_description));
        assertOpens(details.findViewById(R.id.btn_view_story), NewsBrowserActivity.class, "url", "https://news/2", null);
        details.findViewById(R.id.btn_nav_close).performClick();
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DET_FRAG"));

        NewsBrowserActivity browser = Robolectric.buildActivity(NewsBrowserActivity.class,
                new Intent(context, NewsBrowserActivity.class).putExtra("url", "https://news/2")).setup().get();
        assertEquals("https://news/2", text(browser.getWindow().getDecorView(), R.id.tv_url));
        assertEquals("https://news/2", shadowOf((android.webkit.WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());
        browser.findViewById(R.id.btn_more).performClick();
        // A separate PopupMenu inflates the same menu resource so the test has MenuItem objects
        // with the right ids to pass straight to onMenuItemClick.
        PopupMenu popup = new PopupMenu(browser, browser.findViewById(R.id.btn_more));
        popup.inflate(R.menu.menu_news_browser);
        browser.onMenuItemClick(popup.getMenu().findItem(R.id.menu_copy_link));
        assertEquals("https://news/2", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        browser.onMenuItemClick(popup.getMenu().findItem(R.id.menu_open_in));
        Intent open = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://news/2", open.getDataString());
        browser.onMenuItemClick(popup.getMenu().findItem(R.id.menu_share_link));
        // Share starts a chooser whose EXTRA_INTENT holds the send intent carrying the URL as
        // EXTRA_TEXT.
        Intent share = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://news/2", share.getStringExtra(Intent.EXTRA_TEXT));
        browser.findViewById(R.id.btn_nav_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void j13LeaguesAreGroupedByTypeAndOpenTheirLeague() {
        start();
        View view = tab(3);
        assertEquals("No competitions available", text(view.findViewById(R.id.card_message), R.id.tv_message));
        // Leagues put while the tab is open appear after the next settle without reopening it.
        put("v3/leagues", map(
                "2", map("id", 2L, "name", "Champions", "type", "cup_international"),
                "8", map("id", 8L, "name", "Premier", "type", "domestic"),
                "24", map("id", 24L, "name", "FA Cup", "type", "domestic_cup"),
                "82", map("id", 82L, "name", "Bundesliga", "type", "domestic")));
        settle();
        assertEquals(View.GONE, view.findViewById(R.id.card_message).getVisibility());
        // Expected order: domestic leagues first, by name, then cup_international under European
        // Cups, then domestic_cup; only the first league of each group shows a header.
        String[] names = {"Bundesliga", "Premier", "Champions", "FA Cup"};
        String[] headers = {"Domestic Leagues", null, "European Cups", "Domestic Cups"};
        for (int i = 0; i < 4; i++) {
            View league = row(view, R.id.rv_competitions_list, i);
            assertEquals(names[i], text(league, R.id.tv_league_name));
            assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, league.findViewById(R.id.tv_label).getVisibility());
            if (headers[i] != null) assertEquals(headers[i], text(league, R.id.tv_label));
        }
        assertOpens(row(view, R.id.rv_competitions_list, 1), LeagueActivity.class, "league_id", "8", null);
    }
}
