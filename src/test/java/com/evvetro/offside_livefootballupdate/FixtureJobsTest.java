/*
 * Robolectric tests of the match screen. Each test stores fixture data under "v3/..." paths
 * through TestData.put, opens FixtureActivity with a "fixture_id" extra, and reads the header or
 * one pager tab back through view text. open builds and idles the activity, tab moves the
 * ViewPager and lays out the chosen page, and row lays out a RecyclerView to reach a bound child.
 * Layout is needed because list rows exist only after it. The tab positions used are 0 summary, 1
 * comments, 2 stats and 3 lineups, and bottom sheets opened from rows are found by fragment tag
 * after idling the main looper.
 */
package com.evvetro.offside_livefootballupdate;

import static com.evvetro.offside_livefootballupdate.TestData.map;
import static com.evvetro.offside_livefootballupdate.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.LeagueActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.PlayerActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.TeamActivity;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.FixtureEventVideoHighlightFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match screen (J35, J37–J42), opened as the app's items open it: FixtureActivity with "fixture_id". */
@RunWith(RobolectricTestRunner.class)
public class FixtureJobsTest {

    @Before
    public void clear() {
        // Nulling "v3" before each test means a fixture exists only if the test stores it; the
        // unknown-fixture test depends on that.
        put("v3", null);
    }

    /**
     * Builds one fixture record that tests then change in place through put and putAll on its
     * nested maps (scores, time) before storing it. It fixes home team 1 with short code "NBR",
     * visitor 2 without one, a 2-1 result, league 8, round name 28, and both coaches and
     * formations; the header, summary and lineups assertions read these back.
     */
    static Map<String, Object> fixture(long id, String status) {
        return map("id", id, "league", map("id", 8L, "logo_path", "l8.png"),
                "localTeam", map("id", 1L, "name", "Northbridge FC", "short_code", "NBR", "logo_path", "t1.png"),
                "visitorTeam", map("id", 2L, "name", "Eastvale United", "logo_path", "t2.png"),
                "scores", map("localteam_score", 2L, "visitorteam_score", 1L, "ht_score", "1-0", "ft_score", "2-1"),
                "time", map("status", status, "date_time", "2024-03-09 15:00:00", "minute", 90L),
                "round", map("id", 7L, "name", 28L), "venue", map("name", "North Park"),
                "localteam_formation", "4-3-3", "visitorteam_formation", "4-4-2",
                "localCoach", map("common_name", "A. Boss"), "visitorCoach", map("common_name", "B. Boss"));
    }

    /**
     * Accepts any id and passes its toString, so int and long ids work alike and the extra is
     * always a String.
     */
    static FixtureActivity open(Object id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixtureActivity.class);
        intent.putExtra("fixture_id", id.toString());
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards lets queued work such as data callbacks run before the test reads views.
        FixtureActivity activity = Robolectric.buildActivity(FixtureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Moves the pager to a tab and returns that tab's view. */
    private static View tab(FixtureActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Passing false skips the smooth-scroll animation, so the page switch is complete after
        // the following idle.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment for the position is taken from the pager's adapter, and its view is laid
        // out by hand because the tests read its rows.
        View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).requireView();
        layout(view);
        return view;
    }

    private static void layout(View view) {
        // Measures at an exact 1080 px width and an unspecified height, so the view takes all the
        // height its content asks for, then lays out at that size. A RecyclerView creates and
        // binds row views only during layout, so without this getChildAt would find nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static View row(View root, int listId, int index) {
        RecyclerView list = root.findViewById(listId);
        layout(list);
        // Returns null when the list laid out fewer than index + 1 rows.
        return list.getChildAt(index);
    }

    @Test
    public void headerShowsStatusScoreAndTeamsAndLogosOpenTheTeams() {
        // Status "FT" is expected as "Full Time", and the score as localteam_score and
        // visitorteam_score, 2 and 1, joined as "2-1".
        put("v3/fixture_info/1001", fixture(1001, "FT"));
        FixtureActivity activity = open(1001);
        View root = activity.getWindow().getDecorView();

        assertEquals("Full Time", text(root, R.id.tv_match_status));
        assertEquals("2-1", text(root, R.id.tv_score));
        assertEquals("Northbridge FC", text(root, R.id.tv_local_team_name));
        assertEquals("Eastvale United", text(root, R.id.tv_visitor_team_name));
        // The visitor has no short code: the first three letters of its name stand in.
        assertEquals("NBR 2-1 Eas", text(root, R.id.tv_toolbar_title));
        ((com.google.android.material.appbar.AppBarLayout) activity.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Collapsing the app bar without animation is what makes the toolbar title visible.
        assertTrue(activity.findViewById(R.id.tv_toolbar_title).isShown());

        // Each logo starts a screen with its id as a String extra: teams 1 and 2 go to
        // TeamActivity, and league 8 goes to LeagueActivity.
        activity.findViewById(R.id.iv_local_team_logo).performClick();
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("1", team.getStringExtra("team_id"));
        activity.findViewById(R.id.iv_visitor_team_logo).performClick();
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("team_id"));
        activity.findViewById(R.id.iv_competition_logo).performClick();
        Intent league = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), league.getComponent().getClassName());
        assertEquals("8", league.getStringExtra("league_id"));
    }

    @Test
    public void scoreIsVBeforeKickOffAndPenaltiesAfterAShootout() {
        put("v3/fixture_info/1", fixture(1, "NS"));
        // For the shootout the regular score stays 2-1 and pen scores 4 and 5 are added; the
        // header must show "4-5" and "After Penalties" instead of the regular result.
        Map<String, Object> pens = fixture(2, "FT_PEN");
        ((Map<String, Object>) pens.get("scores")).putAll(map("localteam_pen_score", 4L, "visitorteam_pen_score", 5L));
        put("v3/fixture_info/2", pens);

        // A fixture with status "NS" shows "v" in place of a score.
        assertEquals("v", text(open(1).getWindow().getDecorView(), R.id.tv_score));
        FixtureActivity shootout = open(2);
        assertEquals("4-5", text(shootout.getWindow().getDecorView(), R.id.tv_score));
        assertEquals("After Penalties", text(shootout.getWindow().getDecorView(), R.id.tv_match_status));
    }

    @Test
    public void summaryOfAFinishedMatchShowsEventsIntervalsBestPlayerAndOpensTheLeague() {
        Map<String, Object> info = fixture(1001, "FT");
        // Weather and officials are added to the template so that the summary's weather and
        // officials cards have data.
        info.putAll(map("weather_report", map("code", "clouds", "type", "few clouds", "temperature_celcius", "12.6",
                        "clouds", "20%", "humidity", "72%", "wind", "3.1 m/s", "wind_degree", "200"),
                "referee", map("common_name", "R. Ref"), "firstAssistant", map("common_name", "A. One"),
                "secondAssistant", map("common_name", "A. Two"), "fourthOfficial", map("common_name", "F. Four")));
        put("v3/fixture_info/1001", info);
        put("v3/events/1001", map("1", map("team_id", 1L, "type", "goal", "minute", 20L, "player_name", "First Scorer", "result", "1-0"),
                "2", map("team_id", 2L, "type", "yellowcard", "minute", 45L, "extra_minute", 2L, "player_name", "Late Card")));
        // Two rated lineup entries; the higher rating, 8.2 against 6.5, must decide the
        // best-player card.
        put("v3/lineups/1001", map("a", map("team_id", 1L, "type", "lineup", "rating", 6.5, "player", map("id", 11L, "display_name", "Low Rated")),
                "b", map("team_id", 2L, "type", "lineup", "rating", 8.2, "player", map("id", 21L, "display_name", "Top Player"))));
        FixtureActivity activity = open(1001);
        View summary = tab(activity, 0);

        // Round name 28 is expected as "Matchweek 28".
        assertEquals("Matchweek 28", text(summary, R.id.tv_league_round_name));
        assertEquals("North Park", text(summary, R.id.tv_venue_name));
        assertTrue(summary.findViewById(R.id.card_weather_forecast).isShown());
        // A temperature of "12.6" must show as "12°C", so the decimals are dropped rather than
        // rounded up to 13.
        assertEquals("12°C", text(summary.findViewById(R.id.card_weather_forecast), R.id.tv_temperature));
        assertEquals("R. Ref", text(summary.findViewById(R.id.card_match_officials), R.id.tv_referee));
        // A finished match hides the countdown card.
        assertFalse(summary.findViewById(R.id.card_time_countdown).isShown());
        // Events: the last stored first.
        assertTrue(summary.findViewById(R.id.card_events).isShown());
        // Row 0 is the card at minute 45 with extra 2, shown as "45+2'", and the goal at 20
        // follows in row 1.
        assertEquals("45+2'", text(row(summary, R.id.rv_event_list, 0), R.id.tv_minutes));
        assertEquals("First Scorer", text(row(summary, R.id.rv_event_list, 1), R.id.tv_player_1_name));
        // The interval count comes from the adapter, so these rows need no layout.
        assertEquals(2, ((RecyclerView) summary.findViewById(R.id.rv_interval_list)).getAdapter().getItemCount());
        assertTrue(summary.findViewById(R.id.card_best_player).isShown());
        assertEquals("Top Player", text(summary.findViewById(R.id.card_best_player), R.id.tv_player_name));

        // Tapping the fixture info card opens league 8, the same target as the header's
        // competition logo.
        summary.findViewById(R.id.card_fixture_info).performClick();
        Intent league = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), league.getComponent().getClassName());
        assertEquals("8", league.getStringExtra("league_id"));
    }

    @Test
    public void summaryOfAMatchNotStartedShowsCountdownHeadToHeadAndForm() {
        Map<String, Object> info = fixture(1003, "NS");
        // Kick-off in 2 days and 12 hours (stored in UTC).
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        // Formatting in UTC keeps the stored string independent of the test machine's zone. The
        // offset (60*60*60 + 90) * 1000 ms is 216090 s, which is 60 hours plus 90 s, or 2 days and
        // 12 hours; the extra 90 s keeps the countdown from dropping to 11 hours while the test
        // runs.
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        ((Map<String, Object>) info.get("time")).put("date_time",
                utc.format(new java.util.Date(System.currentTimeMillis() + (60 * 60 * 60 + 90) * 1000L)));
        put("v3/fixture_info/1003", info);
        Map<String, Object> past = fixture(900, "FT");
        // winner_team_id 1 makes this meeting a home win. yearEnd has no winner, and the expected
        // counts of 1 win, 1 draw and 0 visitor wins treat a missing winner as a draw.
        past.put("winner_team_id", 1L);
        // A second meeting moved to an earlier year, so that the list order and each row's year
        // can be checked.
        Map<String, Object> yearEnd = fixture(901, "FT");
        ((Map<String, Object>) yearEnd.get("time")).put("date_time", "2021-12-28 20:00:00");
        // The same past fixture serves as both teams' form, which makes the form card appear.
        put("v3/head_2_head/1003", map("head2head", map("900", past, "901", yearEnd),
                "local_form", map("0", past), "visitor_form", map("0", past)));
        View summary = tab(open(1003), 0);

        assertTrue(summary.findViewById(R.id.card_time_countdown).isShown());
        assertEquals("02", text(summary.findViewById(R.id.card_time_countdown), R.id.tv_days));
        assertEquals("12", text(summary.findViewById(R.id.card_time_countdown), R.id.tv_hours));
        // Before kick-off the events and best-player cards stay hidden.
        assertFalse(summary.findViewById(R.id.card_events).isShown());
        assertFalse(summary.findViewById(R.id.card_best_player).isShown());
        View h2h = summary.findViewById(R.id.card_head2head);
        assertTrue(h2h.isShown());
        assertEquals("1", text(h2h, R.id.tv_local_wins));
        assertEquals("1", text(h2h, R.id.tv_draws));
        assertEquals("0", text(h2h, R.id.tv_visitor_wins));
        // Newest meeting first, each with its calendar year.
        assertEquals("2024", text(row(h2h, R.id.rv_fixture_list, 0), R.id.tv_year));
        assertEquals("2021", text(row(h2h, R.id.rv_fixture_list, 1), R.id.tv_year));
        assertTrue(summary.findViewById(R.id.card_form).isShown());
    }

    @Test
    public void unknownFixtureLeavesTheHeaderEmptyAndShowsOnlyTheMessageCard() {
        // Nothing is stored at id 4242, so the score is empty, a logo tap starts no activity, and
        // the summary shows its message card with the info card hidden.
        FixtureActivity activity = open(4242);
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_score));
        activity.findViewById(R.id.iv_local_team_logo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        View summary = tab(activity, 0);
        assertTrue(summary.findViewById(R.id.card_message).isShown());
        assertFalse(summary.findViewById(R.id.card_fixture_info).isShown());
    }

    @Test
    public void eventHighlightPlaysItsLocation() {
        put("v3/fixture_info/1001", fixture(1001, "FT"));
        // An event carrying a location must show a visible watch button. A tap on it must add a
        // sheet tagged "EVENT_VIDEO_FRAG" whose player has that location as the current media
        // item's URI.
        put("v3/events/1001", map("1", map("team_id", 1L, "type", "goal", "minute", 20L, "player_name", "Scorer",
                "location", "https://video.example.com/goal.mp4")));
        FixtureActivity activity = open(1001);
        View event = row(tab(activity, 0), R.id.rv_event_list, 0);
        assertEquals(View.VISIBLE, event.findViewById(R.id.btn_watch_highlight).getVisibility());

        event.findViewById(R.id.btn_watch_highlight).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FixtureEventVideoHighlightFragment sheet = (FixtureEventVideoHighlightFragment)
                activity.getSupportFragmentManager().findFragmentByTag("EVENT_VIDEO_FRAG");
        assertNotNull(sheet);
        // The player is read from the sheet's PlayerView after idling, so the sheet must already
        // have set the media item by then.
        Player player = ((PlayerView) sheet.requireView().findViewById(R.id.player_view)).getPlayer();
        assertEquals("https://video.example.com/goal.mp4",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void commentsTabListsCommentsNewestFirstWithTheirIcons() {
        put("v3/fixture_info/1001", fixture(1001, "FT"));
        // Order 2 is listed before order 1, so the goal comment comes first; its extra minute
        // gives "45+1'", and goal true selects the ic_goal icon.
        put("v3/comments/1001", map("a", map("order", 1L, "minute", 10L, "comment", "Yellow card for Smith."),
                "b", map("order", 2L, "minute", 45L, "extra_minute", 1L, "comment", "Goal! Jones scores.", "goal", true)));
        View comments = tab(open(1001), 1);

        assertFalse(comments.findViewById(R.id.card_message).isShown());
        View first = row(comments, R.id.rv_comment_list, 0);
        assertEquals("45+1'", text(first, R.id.tv_minutes));
        assertEquals("Goal! Jones scores.", text(first, R.id.tv_comment));
        assertEquals(R.drawable.ic_goal, shadowOf(((android.widget.ImageView) first.findViewById(R.id.iv_event_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("10'", text(row(comments, R.id.rv_comment_list, 1), R.id.tv_minutes));
    }

    @Test
    public void statsTabComparesBothSides() {
        put("v3/fixture_info/1001", fixture(1001, "FT"));
        // Possession values are expected with a percent sign; corners are present on both sides
        // and form the second row.
        put("v3/fixture_stats/1001", map("localteam", map("possessiontime", 60L, "corners", 7L, "shots", map("total", 12L)),
                "visitorteam", map("possessiontime", 40L, "corners", 3L)));
        View stats = tab(open(1001), 2);

        assertFalse(stats.findViewById(R.id.card_message).isShown());
        View possession = row(stats, R.id.rv_fixture_stats, 0);
        assertEquals("Possession", text(possession, R.id.tv_key));
        assertEquals("60%", text(possession, R.id.tv_value_1));
        assertEquals("40%", text(possession, R.id.tv_value_2));
        // Shots only on one side: no row.
        assertEquals(2, ((RecyclerView) stats.findViewById(R.id.rv_fixture_stats)).getAdapter().getItemCount());
    }

    @Test
    public void emptyTabsTellWhetherTheMatchHasStarted() {
        put("v3/fixture_info/1", fixture(1, "NS"));
        put("v3/fixture_info/2", fixture(2, "FT"));
        FixtureActivity notStarted = open(1);
        String[] expected = {notStarted.getString(R.string.text_comments_not_available),
                notStarted.getString(R.string.text_fixture_stats_not_available),
                notStarted.getString(R.string.text_lineups_not_available)};
        // Positions 1 to 3 are comments, stats and lineups; with status "NS" each one shows the
        // not-started text instead of its own.
        for (int position = 1; position <= 3; position++) {
            View view = tab(notStarted, position);
            assertTrue("tab " + position, view.findViewById(R.id.card_message).isShown());
            assertEquals(notStarted.getString(R.string.text_match_not_started), text(view, R.id.tv_message));
        }
        FixtureActivity over = open(2);
        // For a finished match each tab shows its own not-available text, matched through
        // expected[position - 1].
        for (int position = 1; position <= 3; position++) {
            assertEquals(expected[position - 1], text(tab(over, position), R.id.tv_message));
        }
    }

    /**
     * Builds two sides of eleven starters and one bench player, under keys "side_i" and
     * "side_bench". Starter ids are side*100 + i, so side 1's keeper is 101, and bench ids are
     * side*100 + 20, so side 1's bench player is 120. Only i == 1 has position "G", and every
     * starter is rated 7.0.
     */
    static Map<String, Object> lineups() {
        Map<String, Object> lineups = map();
        for (int side = 1; side <= 2; side++) {
            for (int i = 1; i <= 11; i++) {
                lineups.put(side + "_" + i, map("team_id", (long) side, "type", "lineup", "number", (long) i,
                        "formation_position", (long) i, "position", i == 1 ? "G" : "M", "rating", 7.0,
                        "player", map("id", side * 100L + i, "display_name", "P. Side" + side + "n" + i)));
            }
            lineups.put(side + "_bench", map("team_id", (long) side, "type", "bench", "number", 20L + side,
                    "player", map("id", side * 100L + 20, "display_name", "B. Sub" + side)));
        }
        return lineups;
    }

    @Test
    public void lineupsTabShowsFormationBenchAndManagerAndSwitchesTeam() {
        put("v3/fixture_info/1001", fixture(1001, "FT"));
        put("v3/lineups/1001", lineups());
        View lineups = tab(open(1001), 3);

        // The lineups tab opens on the home side: coach A. Boss and formation 4-3-3.
        assertTrue(lineups.findViewById(R.id.card_content).isShown());
        assertEquals("A. Boss", text(lineups, R.id.tv_manager_name));
        assertEquals("4-3-3", text(lineups, R.id.tv_formation));
        // Goalkeeper row, then 4-3-3.
        assertEquals(4, ((RecyclerView) lineups.findViewById(R.id.rv_lineup_list)).getAdapter().getItemCount());
        // The keeper is expected in card_player_3 of the first row. Names lose their leading "P. "
        // or "B. ", so "P. Side1n1" becomes "Side1n1" and "B. Sub1" becomes "Sub1".
        View keeperRow = row(lineups, R.id.rv_lineup_list, 0);
        assertEquals("Side1n1", text(keeperRow.findViewById(R.id.card_player_3), R.id.tv_player_name));
        assertEquals("Sub1", text(row(lineups, R.id.rv_bench_player_list, 0), R.id.tv_player_name));

        // Tapping the visitor logo switches the manager, formation and bench to side 2.
        lineups.findViewById(R.id.iv_visitor_team_logo).performClick();
        assertEquals("B. Boss", text(lineups, R.id.tv_manager_name));
        assertEquals("4-4-2", text(lineups, R.id.tv_formation));
        assertEquals("Sub2", text(row(lineups, R.id.rv_bench_player_list, 0), R.id.tv_player_name));
    }

    @Test
    public void aLineupPlayerOpensHisMatchStatsAndProfile() {
        put("v3/fixture_info/1001", fixture(1001, "FT"));
        put("v3/lineups/1001", lineups());
        // Stats for player 101, side 1's keeper; red cards are not stored and must still show "0".
        put("v3/lineup_stats/1001/101", map("minutes_played", 90L, "goals", map("scored", 0L, "assists", 1L),
                "cards", map("yellowcards", 1L), "shots", map("saves", 4L), "punches", 2L));
        FixtureActivity activity = open(1001);
        View keeperRow = row(tab(activity, 3), R.id.rv_lineup_list, 0);

        // Tapping the keeper opens the sheet tagged "TAG_LINEUP_STATS_FRAG", which exists only
        // after idling.
        keeperRow.findViewById(R.id.card_player_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("TAG_LINEUP_STATS_FRAG");
        View view = sheet.requireView();
        assertEquals("P. Side1n1", text(view, R.id.tv_player_name));
        assertEquals("90", text(view, R.id.tv_minutes));
        assertEquals("1", text(view, R.id.tv_assists));
        assertEquals("1", text(view, R.id.tv_yellows));
        assertEquals("0", text(view, R.id.tv_reds));
        assertEquals(View.VISIBLE, view.findViewById(R.id.card_content).getVisibility());
        // A goalkeeper's rows: saves and punches.
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.rv_stats_list)).getAdapter().getItemCount());

        // The profile button opens PlayerActivity with the player id as a String.
        view.findViewById(R.id.btn_view_profile).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("101", profile.getStringExtra("player_id"));
    }

    /**
     * Idles first so the sheet fragment is committed and its view created before the tag lookup.
     */
    private static View sheet(FixtureActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TAG_LINEUP_STATS_FRAG")).requireView();
    }

    @Test
    public void benchAndBestPlayerOpenTheSameSheetAndMissingStatsShowZero() {
        put("v3/fixture_info/1001", fixture(1001, "FT"));
        put("v3/lineups/1001", lineups());
        // Stats stored for id 120, side 1's bench player, which is the first bench row.
        put("v3/lineup_stats/1001/120", map("minutes_played", 20L, "goals", map("scored", 1L)));
        FixtureActivity activity = open(1001);
        row(tab(activity, 3), R.id.rv_bench_player_list, 0).performClick();
        View bench = sheet(activity);
        assertEquals("B. Sub1", text(bench, R.id.tv_player_name));
        assertEquals("20", text(bench, R.id.tv_minutes));
        assertEquals("1", text(bench, R.id.tv_goals));

        // The best player (all rated 7.0 but the last in key order) has no stats stored.
        FixtureActivity other = open(1001);
        View best = tab(other, 0).findViewById(R.id.card_best_player);
        best.performClick();
        View sheet = sheet(other);
        assertEquals(text(best, R.id.tv_player_name), text(sheet, R.id.tv_player_name));
        assertEquals("0", text(sheet, R.id.tv_minutes));
        assertEquals("0", text(sheet, R.id.tv_goals));
        // With no stats stored, the figures fall back to "0" and the content card is GONE.
        assertEquals(View.GONE, sheet.findViewById(R.id.card_content).getVisibility());
    }
}
