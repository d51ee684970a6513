/*
 * Exercises LeagueActivity under Robolectric: each test puts league_info and related data under v3
 * paths keyed by league or season id, opens the screen with a league_id and an optional tab extra,
 * and checks the fixtures, standings, stats and leaders tabs. league() fixes season 16036 and
 * current round 11, so the standings, season_stats and season_top_scorers paths all use 16036.
 * Helpers settle the main looper for 100 ms after each step, read rows through their view holders
 * and check the intent a tap starts. The default time zone is UTC during each test and restored
 * afterwards.
 */
package com.evvetro.offside_livefootballupdate;

import static com.evvetro.offside_livefootballupdate.TestData.map;
import static com.evvetro.offside_livefootballupdate.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.LeagueActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.PlayerActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.TeamActivity;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.LeagueFixturesFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.LeagueLeadersFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.LeagueStandingsFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.LeagueStatsFragment;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The league screen (J43-J47), started with the extras the app's items send. */
@RunWith(RobolectricTestRunner.class)
public class LeagueJobsTest {
    /**
     * Zone in force before each test, restored in restore.
     */
    private TimeZone zone;

    @Before
    public void clear() {
        zone = TimeZone.getDefault();
        // UTC keeps day headers on the data's dates: 2024-03-09 15:00:00 shows under Saturday, 09
        // Mar 2024.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Null at v3 so each test sees only the data it puts.
        put("v3", null);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    private static void settle() {
        // Runs main looper work that falls due within 100 ms, so loads a step triggers land before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static LeagueActivity open(String leagueId, String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueActivity.class).putExtra("league_id", leagueId);
        // The tab extra is set only when given; tests pass both Standings and standings, and both
        // reach the standings fragment.
        if (tab != null) intent.putExtra("tab", tab);
        LeagueActivity activity = Robolectric.buildActivity(LeagueActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static Fragment shown(LeagueActivity activity) {
        // The fragment now in fragment_container, that is the visible tab.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void tap(View view) {
        view.performClick();
        settle();
    }

    private static void choose(LeagueActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        settle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int icon(View bar, int tab) {
        // Resource id the tab icon's drawable came from, which tells filled from outline icons.
        return shadowOf(((ImageView) bar.findViewById(tab).findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }

    private static View row(LeagueActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // No layout is forced here: the holder must already be bound, or
        // findViewHolderForAdapterPosition returns null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(LeagueActivity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private static String started(Activity activity, Class<?> target, String extra) {
        // Consumes the next intent the activity started, checks its class and returns the named
        // string extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(extra);
    }

    private static void message(LeagueActivity activity, int text) {
        // Fails unless card_message is shown with exactly the given string resource.
        View card = activity.findViewById(R.id.card_message);
        assertTrue(card.isShown());
        assertEquals(activity.getString(text), text(card, R.id.tv_message));
    }

    private static Map<String, Object> league(Object... rounds) {
        // League 8 with season 16036 and current round 11; rounds is whatever round maps are
        // passed, possibly none, so current_round_id can point at a round not in the list.
        return map("id", 8L, "name", "Premier League", "current_season_id", 16036L, "current_round_id", 11L,
                "rounds", Arrays.asList(rounds));
    }

    private static Map<String, Object> round(long id, Object name, String type, long order, String start, String end) {
        // name is an Object because rounds use numbers (28L) and stages text; sort_order, not list
        // order, decides the spinner position.
        return map("id", id, "name", name, "type", type, "sort_order", order, "start", start, "end", end);
    }

    private static Map<String, Object> fixture(long id, String group, long groupId, String dateTime) {
        // group is the key, round or stage, whose id links the fixture to a spinner entry; every
        // fixture is FT with a 2-1 score.
        return map("id", id, group, map("id", groupId), "time", map("date_time", dateTime, "status", "FT"),
                "localTeam", map("name", "Home " + id), "visitorTeam", map("name", "Away " + id),
                "scores", map("localteam_score", 2L, "visitorteam_score", 1L));
    }

    // J43
    @Test
    public void headerNamesTheLeagueAndTheTabsOpenTheirScreensAndBackGoesThroughThem() {
        // Without a tab extra the screen opens on fixtures; each tapped tab is stacked, so back
        // walks 4, 3, 2, 1 and a final back finishes the activity.
        put("v3/league_info/8", league());
        LeagueActivity activity = open("8", null);

        assertEquals("Premier League", text(activity, R.id.tv_title));
        assertTrue(shown(activity) instanceof LeagueFixturesFragment);
        View bar = activity.findViewById(R.id.bottom_nav_bar);
        tap(bar.findViewById(R.id.tab_2));
        assertTrue(shown(activity) instanceof LeagueStandingsFragment);
        tap(bar.findViewById(R.id.tab_3));
        assertTrue(shown(activity) instanceof LeagueStatsFragment);
        tap(bar.findViewById(R.id.tab_4));
        assertTrue(shown(activity) instanceof LeagueLeadersFragment);
        assertEquals(activity.getString(R.string.title_leaders), text(bar.findViewById(R.id.tab_4), R.id.tv_title));

        activity.onBackPressed();
        settle();
        assertTrue(shown(activity) instanceof LeagueStatsFragment);
        activity.onBackPressed();
        settle();
        assertTrue(shown(activity) instanceof LeagueStandingsFragment);
        // Back also moves the filled icon: tab_2 is filled again and tab_4 is back to its outline.
        assertEquals(R.drawable.ic_standings_full, icon(bar, R.id.tab_2));
        assertEquals(R.drawable.ic_football, icon(bar, R.id.tab_4));
        activity.onBackPressed();
        settle();
        assertTrue(shown(activity) instanceof LeagueFixturesFragment);
        assertEquals(R.drawable.ic_stopwatch_full, icon(bar, R.id.tab_1));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabStandingsOpensStandingsAndATabTappedAgainDropsTheTabsAboveIt() {
        // Opened on standings through the extra, then tabs 3 and 4 are stacked; tapping tab 2
        // again leaves one back-stack entry and one back finishes the activity.
        put("v3/league_info/8", league());
        LeagueActivity activity = open("8", "Standings");
        assertTrue(shown(activity) instanceof LeagueStandingsFragment);

        View bar = activity.findViewById(R.id.bottom_nav_bar);
        tap(bar.findViewById(R.id.tab_3));
        tap(bar.findViewById(R.id.tab_4));
        tap(bar.findViewById(R.id.tab_2));
        assertTrue(shown(activity) instanceof LeagueStandingsFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // J44
    @Test
    public void fixturesShowTheCurrentRoundSortedByDateWithDayHeadersAndOpenTheFixture() {
        // Rounds come out of order (sort_order 29, 27, 28); the spinner has three entries and
        // selects position 1, current round 11 with sort_order 28, so entries follow sort_order.
        put("v3/league_info/8", league(round(12, 29L, "round", 29, "2024-03-16", "2024-03-17"),
                round(10, 27L, "round", 27, "2024-03-02", "2024-03-04"),
                round(11, 28L, "round", 28, "2024-03-09", "2024-03-11")));
        // Round 11 has fixtures 5 and 7 on 9 March and 6 on 10 March, shown by date and time;
        // fixture 8 is in round 10 and is left out.
        put("v3/fixtures", map("a", fixture(6, "round", 11, "2024-03-10 16:30:00"),
                "b", fixture(5, "round", 11, "2024-03-09 15:00:00"),
                "c", fixture(7, "round", 11, "2024-03-09 18:00:00"),
                "d", fixture(8, "round", 10, "2024-03-02 12:00:00")));
        LeagueActivity activity = open("8", null);

        Spinner spinner = activity.findViewById(R.id.sp_rounds);
        assertEquals(3, spinner.getCount());
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("28", text(spinner.getSelectedView(), R.id.tv_stage_name));
        assertEquals("09 Mar - 11 Mar", text(spinner.getSelectedView(), R.id.tv_date_range));

        assertEquals(3, rows(activity, R.id.rv_fixture_list));
        View first = row(activity, R.id.rv_fixture_list, 0);
        assertEquals("Home 5", text(first, R.id.tv_local_team_name));
        assertEquals("Saturday, 09 Mar 2024", text(first, R.id.tv_date));
        assertEquals("2", text(first, R.id.tv_local_score));
        // Fixture 7 shares 9 March with fixture 5, so its day header is hidden.
        assertFalse(row(activity, R.id.rv_fixture_list, 1).findViewById(R.id.card_date).isShown());
        assertEquals("Sunday, 10 Mar 2024", text(row(activity, R.id.rv_fixture_list, 2), R.id.tv_date));

        tap(first);
        assertEquals("5", started(activity, FixtureActivity.class, "fixture_id"));
    }

    @Test
    public void withoutACurrentRoundTheCurrentStageIsChosenAndAStageLoadsByStageId() {
        // No current_round_id here, so current_stage_id 21 picks the entry: Group Stage
        // (sort_order 1) sits at 0 and stage 21 at 1, its name shown as Round of 16.
        put("v3/league_info/2", map("id", 2L, "name", "Champions League", "current_stage_id", 21L, "rounds", Arrays.asList(
                round(21, "8th Finals", "stage", 2, "2024-02-13", "2024-03-13"),
                round(20, "Group Stage", "stage", 1, "2023-09-19", "2023-12-13"))));
        // Fixture 3 links round 21, not stage 21, so only fixtures 1 and 2 load, 2 first as the
        // earlier.
        put("v3/fixtures", map("a", fixture(1, "stage", 21, "2024-03-12 20:00:00"),
                "b", fixture(2, "stage", 21, "2024-02-13 20:00:00"),
                "c", fixture(3, "round", 21, "2024-02-14 20:00:00")));
        LeagueActivity activity = open("2", null);

        Spinner spinner = activity.findViewById(R.id.sp_rounds);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("Round of 16", text(spinner.getSelectedView(), R.id.tv_stage_name));
        assertEquals(2, rows(activity, R.id.rv_fixture_list));
        assertEquals("Home 2", text(row(activity, R.id.rv_fixture_list, 0), R.id.tv_local_team_name));
    }

    @Test
    public void anEmptyRoundOrALeagueWithoutRoundsShowsNoFixtures() {
        // A round with no fixtures keeps the rounds bar but shows the message; league 9 has no
        // rounds key, so the bar is hidden and the progress bar must not stay up.
        put("v3/league_info/8", league(round(11, 28L, "round", 28, "2024-03-09", "2024-03-11")));
        LeagueActivity activity = open("8", null);
        message(activity, R.string.text_fixtures_not_available);
        assertTrue(activity.findViewById(R.id.cl_rounds).isShown());

        put("v3/league_info/9", map("id", 9L, "name", "Cup"));
        activity = open("9", null);
        message(activity, R.string.text_fixtures_not_available);
        assertFalse(activity.findViewById(R.id.cl_rounds).isShown());
        assertFalse(shown(activity).requireView().findViewById(R.id.progress_bar).isShown());
    }

    // J45
    private static Map<String, Object> standing(long id, Object position, long points, long difference, long scored, String result) {
        // Every standing has W-D-L 5-2-1 and 10 goals against; position may be null to force
        // re-ranking and result null to hide it.
        return map("position", position, "points", points, "goal_difference", difference, "goals_scored", scored,
                "goals_against", 10L, "result", result, "won", 5L, "draw", 2L, "lost", 1L, "games_played", 8L,
                "team", map("id", id, "name", "Team " + id));
    }

    @Test
    public void standingsShowOneTablePerGroupInPositionOrderAndOpenTheTeam() {
        put("v3/league_info/8", league());
        // Group A's teams arrive in position order 2, 1, 3.
        put("v3/standings/16036/overall", Arrays.asList(
                map("name", "Group A", "teams", Arrays.asList(standing(2, 2L, 10, 3, 9, "Next round"),
                        standing(1, 1L, 12, 5, 11, "Next round"), standing(3, 3L, 4, -8, 2, "Out"))),
                map("name", "Group B", "teams", Arrays.asList(standing(4, 1L, 9, 1, 7, "Next round")))));
        LeagueActivity activity = open("8", "standings");

        assertEquals(2, rows(activity, R.id.rv_standing_team_list));
        View groupA = row(activity, R.id.rv_standing_team_list, 0);
        assertEquals("Group A", text(groupA, R.id.tv_group));
        assertEquals("Group B", text(row(activity, R.id.rv_standing_team_list, 1), R.id.tv_group));
        RecyclerView teams = groupA.findViewById(R.id.rv_team_list);
        View top = teams.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Team 1", text(top, R.id.tv_team_name));
        assertEquals("1", text(top, R.id.tv_pos));
        assertEquals("Next round", text(top, R.id.tv_result));
        assertEquals("5-2-1", text(top, R.id.tv_w_d_l));
        assertEquals("11-10", text(top, R.id.tv_gf_ga));
        assertEquals("12", text(top, R.id.tv_points));
        // Team 2's result equals the row above, Next round, and is hidden; Team 3's Out differs
        // and shows.
        assertFalse(teams.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_result).isShown());
        assertEquals("Out", text(teams.findViewHolderForAdapterPosition(2).itemView, R.id.tv_result));

        tap(top.findViewById(R.id.card_team));
        assertEquals("1", started(activity, TeamActivity.class, "team_id"));
    }

    @Test
    public void homeTablesAreReRankedByPointsGoalDifferenceAndGoalsAndAnEmptyTableSaysSo() {
        // Overall data is missing, so the default table says not available; sp_record_type 1 loads
        // the home table and 2 has no data.
        put("v3/league_info/8", league());
        // All positions null. Ranked by points, then goal difference, then goals scored: Team 2
        // has 12 points; of the 10-point teams Team 4 has difference 4; Teams 3 and 1 tie on 3 and
        // Team 3's 12 goals beat 9, giving 2, 4, 3, 1, numbered 1 to 4.
        put("v3/standings/16036/home", Arrays.asList(map("name", "League", "teams", Arrays.asList(
                standing(1, null, 10, 3, 9, null), standing(2, null, 12, 0, 5, null),
                standing(3, null, 10, 3, 12, null), standing(4, null, 10, 4, 1, null)))));
        LeagueActivity activity = open("8", "standings");
        message(activity, R.string.text_standings_not_available);

        choose(activity, R.id.sp_record_type, 1);
        assertFalse(activity.findViewById(R.id.card_message).isShown());
        RecyclerView teams = row(activity, R.id.rv_standing_team_list, 0).findViewById(R.id.rv_team_list);
        String[] order = {"Team 2", "Team 4", "Team 3", "Team 1"};
        for (int i = 0; i < order.length; i++) {
            View team = teams.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(order[i], text(team, R.id.tv_team_name));
            assertEquals(String.valueOf(i + 1), text(team, R.id.tv_pos));
            assertFalse(team.findViewById(R.id.tv_result).isShown());
        }

        choose(activity, R.id.sp_record_type, 2);
        message(activity, R.string.text_standings_not_available);
    }

    // J46
    @Test
    public void statsShowThePlayerAndTeamCardsWhichOpenTheirScreensAndTheFigures() {
        put("v3/league_info/8", league());
        // No assist or most-scoring-team data is put, so those two cards are hidden.
        put("v3/season_stats/16036", map("number_of_matches_played", 42L, "number_of_goals", 118L, "avg_player_rating", 6.84,
                "topscorer", map("goals", 21L, "player", map("id", 1101L, "display_name", "Pedro Alves da Silva")),
                "mostconcededgoalsteam", map("id", 3L, "name", "Riverside Athletic", "goals", 48L)));
        LeagueActivity activity = open("8", null);
        tap(activity.findViewById(R.id.bottom_nav_bar).findViewById(R.id.tab_3));

        View player = activity.findViewById(R.id.card_goals_player);
        assertEquals("Pedro", text(player, R.id.tv_name_line_1));
        assertEquals("Alves da Silva", text(player, R.id.tv_name_line_2));
        assertEquals("21", text(player, R.id.tv_total_line_1));
        assertEquals("Goals", text(player, R.id.tv_total_line_2));
        assertFalse(activity.findViewById(R.id.card_assists_player).isShown());
        View team = activity.findViewById(R.id.card_goals_conceded_team);
        assertEquals("Riverside Athletic", text(team, R.id.tv_name_line_2));
        assertEquals("48", text(team, R.id.tv_total_line_1));
        assertEquals("Goals conceded", text(team, R.id.tv_total_line_2));
        assertFalse(activity.findViewById(R.id.card_goals_team).isShown());

        // Twelve figure rows; only row 0 carries the Stats section label.
        assertEquals(12, rows(activity, R.id.rv_stats_list));
        View matches = row(activity, R.id.rv_stats_list, 0);
        assertEquals("Stats", text(matches, R.id.tv_label));
        assertEquals("Matches Played", text(matches, R.id.tv_key));
        assertEquals("42", text(matches, R.id.tv_value));
        assertFalse(row(activity, R.id.rv_stats_list, 1).findViewById(R.id.tv_label).isShown());

        tap(player);
        assertEquals("1101", started(activity, PlayerActivity.class, "player_id"));
        tap(team);
        assertEquals("3", started(activity, TeamActivity.class, "team_id"));
    }

    @Test
    public void statsOfASeasonWithoutDataSayTheyAreNotAvailable() {
        // With no season_stats at 16036 the message shows and the content card is hidden.
        put("v3/league_info/8", league());
        LeagueActivity activity = open("8", null);
        tap(activity.findViewById(R.id.bottom_nav_bar).findViewById(R.id.tab_3));
        message(activity, R.string.text_league_stats_not_available);
        assertFalse(activity.findViewById(R.id.card_content).isShown());

        // A league without a current season has no stats to load.
        put("v3/league_info/9", map("id", 9L, "name", "Cup"));
        activity = open("9", null);
        tap(activity.findViewById(R.id.bottom_nav_bar).findViewById(R.id.tab_3));
        message(activity, R.string.text_league_stats_not_available);
        assertFalse(shown(activity).requireView().findViewById(R.id.progress_bar).isShown());
    }

    // J47
    private static Map<String, Object> leader(long position, long playerId, String field, long total) {
        // field names the total, goals or assists, so one builder serves both categories; team and
        // player names follow the player id.
        return map("position", position, field, total, "team", map("name", "Club " + playerId),
                "player", map("id", playerId, "display_name", "Player " + playerId));
    }

    @Test
    public void leadersAreSortedByPositionPerCategoryAndOpenThePlayer() {
        put("v3/league_info/8", league());
        // Goal scorers arrive as positions 2, 1, 3 and show as 1101, 1103, 1102 in position order;
        // spinner position 1 switches to the two assist leaders.
        put("v3/season_top_scorers/16036", map(
                "goal_scorers", Arrays.asList(leader(2, 1103, "goals", 17), leader(1, 1101, "goals", 21), leader(3, 1102, "goals", 14)),
                "assist_scorers", Arrays.asList(leader(1, 1102, "assists", 12), leader(2, 1101, "assists", 9))));
        LeagueActivity activity = open("8", null);
        tap(activity.findViewById(R.id.bottom_nav_bar).findViewById(R.id.tab_4));

        assertEquals(3, rows(activity, R.id.rv_player_list));
        View top = row(activity, R.id.rv_player_list, 0);
        assertEquals("1", text(top, R.id.tv_pos));
        assertEquals("Player 1101", text(top, R.id.tv_player_name));
        assertEquals("Club 1101", text(top, R.id.tv_team_name));
        assertEquals("21", text(top, R.id.tv_total));
        assertEquals("Player 1102", text(row(activity, R.id.rv_player_list, 2), R.id.tv_player_name));

        choose(activity, R.id.sp_top_scorers, 1);
        assertEquals(2, rows(activity, R.id.rv_player_list));
        top = row(activity, R.id.rv_player_list, 0);
        assertEquals("12", text(top, R.id.tv_total));
        tap(top);
        assertEquals("1102", started(activity, PlayerActivity.class, "player_id"));
    }

    @Test
    public void aCategoryWithoutLeadersSaysTheLeaderboardIsNotAvailable() {
        put("v3/league_info/8", league());
        // Only the goal_scorers list is put, at a deeper path than the previous test, and the
        // first category shows its single row.
        put("v3/season_top_scorers/16036/goal_scorers", Arrays.asList(leader(1, 1101, "goals", 21)));
        LeagueActivity activity = open("8", null);
        tap(activity.findViewById(R.id.bottom_nav_bar).findViewById(R.id.tab_4));
        assertEquals(1, rows(activity, R.id.rv_player_list));

        // Spinner position 3 has no data, so the list empties and the message shows.
        choose(activity, R.id.sp_top_scorers, 3);
        message(activity, R.string.text_leaderboard_not_available);
        assertEquals(0, rows(activity, R.id.rv_player_list));
    }
}
