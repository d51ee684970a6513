/*
 * Drives TeamActivity under Robolectric against the database written through TestData.put, where
 * each test seeds nodes under "v3" for team 7 and then opens the screen with a "team_id" extra and
 * an optional "tab". The helpers start the activity and drain the main looper, find a page's view
 * by its fragment class, force a layout so a RecyclerView has child rows to read, and pop the
 * intent of the next started activity to check where a click leads. Data is normally written
 * before start, so the screen reads it on its first load. One test writes the team info only after
 * the screen has opened, to check that the fixtures and results pages load late.
 */
package com.evvetro.offside_livefootballupdate;

import static com.evvetro.offside_livefootballupdate.TestData.map;
import static com.evvetro.offside_livefootballupdate.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.LeagueActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.PlayerActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.TeamActivity;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamFixturesFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamLeadersFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamResultsFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamSquadFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.TeamStatsFragment;
import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Team screen jobs J48–J53: TeamActivity as the app's items open it, with "team_id" (and "tab"). */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * Runs before every test, so each test starts from an empty "v3" tree and sees only the nodes
     * it seeds itself.
     */
    @Before
    public void clear() {
        // Per TestData.put, a null value deletes the node, which here removes every team, season,
        // fixture and player node at once.
        put("v3", null);
    }

    /**
     * Runs every task queued on the main looper, so posted work and LiveData deliveries land
     * before the next assertion reads the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The league id is the season id divided by 100 in long arithmetic, so season 1900 belongs to
     * league 19, 1800 to 18 and 1700 to 17.
     */
    private static Map<String, Object> season(long id, String league, String type) {
        return map("id", id, "name", "2024/2025", "league", map("id", id / 100, "name", league, "type", type));
    }

    /**
     * Seeds team 7, the id that start() passes. Tests pass null when they need a team with no
     * active seasons, or a list of season maps.
     */
    private static void teamInfo(Object activeSeasons) {
        put("v3/team_info/7", map("id", 7L, "name", "Harbour Town", "logo_path", "https://x/t7.png",
                "venue", map("name", "Quay Park"), "coach", map("common_name", "J. Boss", "nationality", "Wales"),
                "activeSeasons", activeSeasons));
    }

    /**
     * The team id goes in as the String "7", and "tab" is added only when it is non-null. setup()
     * takes the activity through create, start and resume, and idle() then lets the queued loads
     * finish.
     */
    private static TeamActivity start(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class).putExtra("team_id", "7");
        if (tab != null) intent.putExtra("tab", tab);
        TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the view of the first fragment in the manager that matches the class, or fails the
     * test. The leaders and squad tests open tab 3 or 4 first, so their page is in the fragment
     * manager when looked up.
     */
    private static View page(TeamActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Clicks the tab's own view, as a user would, instead of setting the pager item directly.
     */
    private static void openTab(TeamActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).view.performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The list is measured 1080 px wide and at most 4000 px tall, then laid out at that size. This
     * makes it create row views, so getChildAt(i) returns the first rows that fit.
     */
    private static RecyclerView list(View page, int id) {
        RecyclerView rv = page.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next launch in
     * order. The target class is asserted before the extra is read.
     */
    private static String startedExtra(TeamActivity activity, Class<?> target, String key) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next.getStringExtra(key);
    }

    /**
     * Formats now plus the given number of whole days in UTC. The int is multiplied by a long, so
     * -9 gives a time 777,600,000 ms in the past without int overflow.
     */
    private static String utc(int daysFromNow) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + daysFromNow * 86_400_000L));
    }

    /**
     * The id may be null, so a row without an id can be tested. Every fixture scores 2-1 with
     * penalties 4-3, so the local score shown reveals which of the two pairs a row uses.
     */
    private static Map<String, Object> fixture(Object id, int days, String status, String visitor) {
        return map("id", id, "league", map("name", "Coast League"), "round", map("name", 3L),
                "time", map("date_time", utc(days), "status", status),
                "localTeam", map("name", "Harbour Town"), "visitorTeam", map("name", visitor),
                "scores", map("localteam_score", 2L, "visitorteam_score", 1L, "localteam_pen_score", 4L, "visitorteam_pen_score", 3L));
    }

    /**
     * Asserts the header names, the five tab titles in order, and which pager item each tab extra
     * selects.
     */
    @Test
    public void j48_headerFromTeamInfoAndFiveTabsWithTheTabExtraSelectingOne() {
        teamInfo(null);
        TeamActivity activity = start(null);
        assertEquals("Harbour Town", text(activity.findViewById(android.R.id.content), R.id.tv_team_name));
        assertEquals("Quay Park", text(activity.findViewById(android.R.id.content), R.id.tv_stadium_name));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        int[] titles = {R.string.title_stats, R.string.title_fixtures, R.string.title_results, R.string.title_leaders, R.string.title_squad};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) assertEquals(activity.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());

        assertEquals(1, ((ViewPager) start("fixtures").findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(2, ((ViewPager) start("results").findViewById(R.id.view_pager)).getCurrentItem());
        // "squad" leaves the pager on item 0, the same as no tab extra.
        assertEquals(0, ((ViewPager) start("squad").findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void j49_statsOfTheDomesticSeasonFirstWithDetailsAndStandingsCardOpeningTheLeague() {
        // The seasons are listed cup, international cup, domestic. The spinner is expected to list
        // the domestic season first, then Euro Cup, then Other Cup.
        teamInfo(Arrays.asList(season(1700, "Other Cup", "domestic_cup"), season(1800, "Euro Cup", "cup_international"),
                season(1900, "Coast League", "domestic")));
        // Stats exist only for season 1900. There is no loss total, and "10-5-0" shows it as 0. A
        // possession of "54.7" is expected as "54%", not rounded up to 55.
        put("v3/team_stats/7/1900", map(
                "stats", map("win", map("total", 10L), "draw", map("total", 5L), "goals_for", map("total", 30L),
                        "goals_against", map("total", 12L), "clean_sheet", map("total", 7L), "avg_ball_possession_percentage", "54.7"),
                "standings", map("league", map("id", 19L, "name", "Coast League"), "teams", Arrays.asList(
                        map("position", 1L, "points", 40L, "team", map("name", "Harbour Town")),
                        map("position", 2L, "points", 38L, "team", map("name", "Bay Rovers"))))));
        TeamActivity activity = start(null);
        View stats = page(activity, TeamStatsFragment.class);

        Spinner seasons = stats.findViewById(R.id.sp_seasons);
        String[] order = new String[3];
        // Builds each drop-down row from the adapter, so the order can be read without opening the
        // spinner.
        for (int i = 0; i < 3; i++) order[i] = text(seasons.getAdapter().getDropDownView(i, null, seasons), R.id.tv_competition_name);
        assertEquals(Arrays.asList("Coast League", "Euro Cup", "Other Cup"), Arrays.asList(order));
        assertEquals("10-5-0", text(stats, R.id.tv_w_d_l_value));
        assertEquals("54%", text(stats, R.id.tv_pos_value));
        assertEquals("30-12", text(stats, R.id.tv_gf_ga_value));
        assertEquals("7", text(stats, R.id.tv_cs_value));
        RecyclerView details = list(stats, R.id.rv_stats_list);
        assertEquals(28, details.getAdapter().getItemCount());
        assertEquals("Attack", text(details.getChildAt(0), R.id.tv_label));

        View card = stats.findViewById(R.id.card_standings);
        assertTrue(card.isShown());
        assertEquals("Coast League", text(card, R.id.tv_league_name));
        assertEquals("Bay Rovers", text(list(card, R.id.rv_standing_team_list).getChildAt(1), R.id.tv_team_name));
        // Clicking the standings card's label should open LeagueActivity on league 19 with the
        // "standings" tab.
        card.findViewById(R.id.tv_label).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("19", next.getStringExtra("league_id"));
        assertEquals("standings", next.getStringExtra("tab"));

        // Another season with no stats hides the key stats and standings cards.
        seasons.setSelection(1);
        idle();
        assertFalse(stats.findViewById(R.id.card_key_stats).isShown());
        assertFalse(card.isShown());
    }

    @Test
    public void j50_j51_fixturesFromTodayAndResultsNewestFirstEachOpeningTheMatch() {
        teamInfo(null);
        // Two matches are not started, 3 and 6 days ahead, and two are finished, 9 and 2 days
        // back. The fixtures page should list only the future pair, soonest first. The results
        // page should list the past pair, newest first.
        put("v3/team_fixtures/7", map("a", fixture(501L, 3, "NS", "Bay Rovers"), "b", fixture(502L, 6, "NS", "Cliff City"),
                "c", fixture(401L, -9, "FT", "Dune FC"), "d", fixture(402L, -2, "FT_PEN", "Estuary AFC")));
        TeamActivity activity = start("fixtures");
        RecyclerView fixtures = list(page(activity, TeamFixturesFragment.class), R.id.rv_fixture_list);
        assertEquals(2, fixtures.getAdapter().getItemCount());
        assertEquals("Bay Rovers", text(fixtures.getChildAt(0), R.id.tv_visitor_team_name));
        assertEquals("Coast League", text(fixtures.getChildAt(0), R.id.tv_league_name));
        assertEquals("Matchweek 3", text(fixtures.getChildAt(0), R.id.tv_round_name));
        // A match that has not started shows an empty local score, even though its data has
        // scores.
        assertEquals("", text(fixtures.getChildAt(0), R.id.tv_local_score));
        // The second row is the match 6 days ahead, id 502.
        fixtures.getChildAt(1).performClick();
        assertEquals("502", startedExtra(activity, FixtureActivity.class, "fixture_id"));

        activity = start("results");
        RecyclerView results = list(page(activity, TeamResultsFragment.class), R.id.rv_fixture_list);
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Estuary AFC", text(results.getChildAt(0), R.id.tv_visitor_team_name));
        assertEquals("Dune FC", text(results.getChildAt(1), R.id.tv_visitor_team_name));
        // A shoot-out shows the penalty score, a plain result the match score.
        assertEquals("4", text(results.getChildAt(0), R.id.tv_local_score));
        assertEquals("2", text(results.getChildAt(1), R.id.tv_local_score));
        results.getChildAt(0).performClick();
        assertEquals("402", startedExtra(activity, FixtureActivity.class, "fixture_id"));
    }

    @Test
    public void teamFixtureRowsWithoutIdAreSkippedAndAnEmptyListShowsTheMessage() {
        teamInfo(null);
        // The only fixture has a null id. Both pages must drop it and show the
        // fixtures-not-available message.
        put("v3/team_fixtures/7", map("a", fixture(null, 3, "NS", "Bay Rovers")));
        TeamActivity activity = start("fixtures");
        for (Class<? extends Fragment> type : Arrays.asList(TeamFixturesFragment.class, TeamResultsFragment.class)) {
            View page = page(activity, type);
            assertEquals(0, list(page, R.id.rv_fixture_list).getAdapter().getItemCount());
            assertTrue(page.findViewById(R.id.card_message).isShown());
            assertEquals(activity.getString(R.string.text_fixtures_not_available), text(page, R.id.tv_message));
        }
    }

    @Test
    public void fixturesAndResultsLoadOnceTheTeamArrivesAfterTheScreenOpens() {
        // Only the fixtures exist when the screen opens. Team info is written afterwards, and each
        // page should then hold one row, 501 on fixtures and 401 on results, with its progress bar
        // hidden.
        put("v3/team_fixtures/7", map("a", fixture(501L, 3, "NS", "Bay Rovers"), "c", fixture(401L, -9, "FT", "Dune FC")));
        TeamActivity activity = start("fixtures");
        teamInfo(null);
        for (Class<? extends Fragment> type : Arrays.asList(TeamFixturesFragment.class, TeamResultsFragment.class)) {
            View page = page(activity, type);
            assertEquals(1, list(page, R.id.rv_fixture_list).getAdapter().getItemCount());
            assertFalse(page.findViewById(R.id.progress_bar).isShown());
        }
    }

    @Test
    public void j52_leadersBySeasonAndCategoryOpeningThePlayer() {
        teamInfo(Arrays.asList(season(1900, "Coast League", "domestic")));
        // Season 1900 has two goal scorers and one assist leader. The first scorer carries a team
        // name.
        put("v3/team_top_scorers/7/1900", map(
                "goal_scorers", Arrays.asList(
                        map("position", 1L, "goals", 12L, "player", map("id", 31L, "display_name", "A. Striker"), "team", map("name", "Harbour Town")),
                        map("position", 2L, "goals", 7L, "player", map("id", 32L, "display_name", "B. Winger"))),
                "assist_scorers", Arrays.asList(
                        map("position", 1L, "assists", 9L, "player", map("id", 33L, "display_name", "C. Playmaker")))));
        TeamActivity activity = start(null);
        openTab(activity, 3);
        View leaders = page(activity, TeamLeadersFragment.class);
        RecyclerView rows = list(leaders, R.id.rv_top_scorer_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("A. Striker", text(rows.getChildAt(0), R.id.tv_player_name));
        assertEquals("12", text(rows.getChildAt(0), R.id.tv_total));
        // The team name stays hidden on the team's own leaderboard, even when the row data has
        // one.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_team_name).getVisibility());
        rows.getChildAt(1).performClick();
        assertEquals("32", startedExtra(activity, PlayerActivity.class, "player_id"));

        ((Spinner) leaders.findViewById(R.id.sp_top_scorers)).setSelection(1);
        idle();
        rows = list(leaders, R.id.rv_top_scorer_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("9", text(rows.getChildAt(0), R.id.tv_total));

        ((Spinner) leaders.findViewById(R.id.sp_top_scorers)).setSelection(3);
        idle();
        assertEquals(0, list(leaders, R.id.rv_top_scorer_list).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.text_leaderboard_not_available), text(leaders, R.id.tv_message));
    }

    @Test
    public void withoutActiveSeasonsTheSeasonCardsAreHiddenAndTheLeadersSayNothingIsAvailable() {
        // Without active seasons, neither page has a season to load. The season and stats cards
        // must hide, and the progress bars must not keep spinning.
        teamInfo(null);
        TeamActivity activity = start(null);
        View stats = page(activity, TeamStatsFragment.class);
        assertFalse(stats.findViewById(R.id.card_seasons).isShown());
        assertFalse(stats.findViewById(R.id.card_key_stats).isShown());
        assertFalse(stats.findViewById(R.id.progress_bar).isShown());
        openTab(activity, 3);
        View leaders = page(activity, TeamLeadersFragment.class);
        assertFalse(leaders.findViewById(R.id.card_seasons).isShown());
        assertFalse(leaders.findViewById(R.id.card_scorers).isShown());
        assertFalse(leaders.findViewById(R.id.progress_bar).isShown());
        assertEquals(activity.getString(R.string.text_leaderboard_not_available), text(leaders, R.id.tv_message));
    }

    @Test
    public void j53_squadWithManagerGroupedByPositionSortedByNumberOpeningThePlayer() {
        teamInfo(null);
        // Player 44 belongs to team 8, so only three rows are expected. They are ordered by
        // position id, keeper 1 before midfielders 3, then by shirt number, 4 before 8.
        put("v3/players", map(
                "41", map("id", 41L, "display_name", "D. Mid", "position_id", 3L, "number", 8L, "team", map("id", 7L), "country", map("name", "Wales")),
                "42", map("id", 42L, "display_name", "E. Keeper", "position_id", 1L, "number", 1L, "team", map("id", 7L)),
                "43", map("id", 43L, "display_name", "F. Anchor", "position_id", 3L, "number", 4L, "team", map("id", 7L)),
                "44", map("id", 44L, "display_name", "G. Elsewhere", "position_id", 2L, "number", 2L, "team", map("id", 8L))));
        TeamActivity activity = start(null);
        openTab(activity, 4);
        View squad = page(activity, TeamSquadFragment.class);
        View manager = squad.findViewById(R.id.card_manager);
        assertTrue(manager.isShown());
        assertEquals("J. Boss", text(manager, R.id.tv_manager_name));
        RecyclerView rows = list(squad, R.id.rv_squad_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        String[][] expected = {{"E. Keeper", "Goalkeeper", "1"}, {"F. Anchor", "Midfielder", "4"}, {"D. Mid", "Midfielder", "8"}};
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals(expected[i][0], text(row, R.id.tv_player_name));
            assertEquals(expected[i][1], text(row, R.id.tv_pos));
            assertEquals(expected[i][2], text(row, R.id.tv_number));
            // The position label is visible only on the first row of each position group. The
            // third row, the second midfielder, keeps its text "Midfielder" but is GONE.
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.tv_pos).getVisibility());
        }
        // Row 2 is D. Mid, so the player screen should open with id 41.
        rows.getChildAt(2).performClick();
        assertEquals("41", startedExtra(activity, PlayerActivity.class, "player_id"));
    }

    @Test
    public void anEmptySquadShowsTheMessageAndHidesTheManager() {
        // No "v3/players" node exists. The squad message must show and the manager card hide, even
        // though the team info has a coach, and nothing may be launched.
        teamInfo(null);
        TeamActivity activity = start(null);
        openTab(activity, 4);
        View squad = page(activity, TeamSquadFragment.class);
        assertFalse(squad.findViewById(R.id.card_manager).isShown());
        assertEquals(activity.getString(R.string.text_squad_not_available), text(squad, R.id.tv_message));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
