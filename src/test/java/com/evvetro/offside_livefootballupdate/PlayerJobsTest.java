/*
 * Robolectric tests of the player screen and the two-player comparison screen. Each test first
 * puts JSON-like maps under "v3/..." paths built with TestData.map. It then opens a PlayerActivity
 * or ComparePlayerActivity and reads the bound views through page(), text() and rows(). Spinner
 * changes go through select(), which idles the looper so each choice loads the data the next
 * spinner needs. pick() chains league, team and player in the bottom sheet. The last three tests
 * call PlayerUtility directly to pin down row order, position rules and age arithmetic.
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
import com.evvetro.offside_livefootballupdate.service.model.Appearances;
import com.evvetro.offside_livefootballupdate.service.model.KeyValue;
import com.evvetro.offside_livefootballupdate.service.model.Passes;
import com.evvetro.offside_livefootballupdate.service.model.PlayerStats;
import com.evvetro.offside_livefootballupdate.service.model.Shots;
import com.evvetro.offside_livefootballupdate.service.model.StatCompare;
import com.evvetro.offside_livefootballupdate.service.utility.PlayerUtility;
import com.evvetro.offside_livefootballupdate.view.ui.activity.ComparePlayerActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.PlayerActivity;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.PlayerInfoFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.PlayerStatsFragment;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J54–J58: the player screen and the comparison of two players. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    @Before
    public void clear() {
        // Puts null at the "v3" root so earlier tests' players, leagues and stats cannot leak in.
        put("v3", null);
    }

    private static void idle() {
        // idleFor advances the simulated clock by 100 ms and runs tasks due in that window, not
        // only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Map<String, Object> season(long id, String name, long leagueId, String type) {
        // Builds a season entry with a nested league; the league name is derived from its id, so
        // season(100, ..., 8, ...) gives "League 8".
        return map("id", id, "name", name, "league", map("id", leagueId, "name", "League " + leagueId, "type", type));
    }

    private static PlayerActivity openPlayer(String id) {
        // The id travels as a String extra, so callers pass "7", not 7L.
        Intent intent = new Intent().putExtra("player_id", id);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static <F extends Fragment> View page(PlayerActivity activity, Class<F> type) {
        // Only fragments added directly to the activity's manager are searched. The first instance
        // of the requested class wins. When none is found, an AssertionError naming the class
        // fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of every row a list's adapter binds: each row's view texts by id, joined with "|". */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list, int... ids) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            for (int id : ids) row.append(row.length() > 0 ? "|" : "").append(text(holder.itemView, id));
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void j54HeaderShowsThePlayerAndHidesRowsWithoutAField() {
        // The birth date is 1 January of (current year − 28), so the expected "Age: 28" holds on
        // any day of the year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        put("v3/player_info/7", map("id", 7L, "display_name", "Ann Marie Stone", "number", 10L, "position_id", 2L,
                "birthdate", "01/01/" + (year - 28), "height", "180 cm",
                "country", map("name", "Wales", "image_path", "https://x/f.png")));

        View header = openPlayer("7").getWindow().getDecorView();

        // The display name splits into a first word and the remaining words, and "180 cm" is shown
        // as "Height: 180". The player data has no weight field, so that row is expected to be
        // GONE.
        assertEquals("Ann Marie Stone|Ann|Marie Stone|10|Wales|Defender|Age: 28|Height: 180",
                String.join("|", text(header, R.id.tv_toolbar_title), text(header, R.id.tv_first_name),
                        text(header, R.id.tv_last_name), text(header, R.id.tv_squad_number),
                        text(header, R.id.tv_country_name), text(header, R.id.tv_player_position),
                        text(header, R.id.tv_age), text(header, R.id.tv_height)));
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_age).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_height).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tv_weight).getVisibility());
    }

    @Test
    public void j55StatsFollowTheChosenSeasonAndCompetition() {
        put("v3/player_info/7", map("id", 7L, "display_name", "Gus Goal", "position_id", 1L,
                "seasons", map("0", season(100, "2022/2023", 8, "domestic"),
                        "1", season(200, "2023/2024", 2, "cup_international"),
                        "2", season(201, "2023/2024", 8, "domestic"))));
        // Stats exist only for season 201, the domestic competition of the newest season. Season
        // 200, the cup, deliberately has none.
        put("v3/player_stats/7/201", map("position_id", 1L, "cleansheets", 9L,
                "appearences", map("appearences", 20L, "minutes", 1800L),
                "goals", map("scored", 0L, "assists", 1L), "cards", map("yellowcards", 2L, "redcards", 1L)));

        PlayerActivity activity = openPlayer("7");
        View stats = page(activity, PlayerStatsFragment.class);

        // Newest season first; within it the domestic competition comes before the cup.
        Spinner leagues = stats.findViewById(R.id.sp_leagues);
        // Three seasons are stored, but the spinner shows two entries: the two competitions of
        // 2023/2024. Domestic 201 is at position 0 and loads first; the cup 200 is at position 1.
        assertEquals(2, leagues.getAdapter().getCount());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.card_top_stats).getVisibility());
        // Counters come from appearences.appearences, goals.scored, goals.assists,
        // cards.yellowcards and cards.redcards: 20, 0, 1, 2, 1.
        assertEquals("20|0|1|2|1", text(stats, R.id.tv_matches) + "|" + text(stats, R.id.tv_goals) + "|"
                + text(stats, R.id.tv_assists) + "|" + text(stats, R.id.tv_yellows) + "|" + text(stats, R.id.tv_reds));
        // For position 1, the list holds played, minutes and clean sheets.
        assertEquals(List.of("Played|20", "Minutes|1800", "Clean-Sheets|9"),
                rows(stats.findViewById(R.id.rv_stats_list), R.id.tv_key, R.id.tv_value));
        assertEquals(View.GONE, stats.findViewById(R.id.card_message).getVisibility());

        // The cup of that season has no stats: the message replaces the counters.
        leagues.setSelection(1);
        idle();
        assertEquals(View.GONE, stats.findViewById(R.id.card_top_stats).getVisibility());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.card_message).getVisibility());
        assertEquals(activity.getString(R.string.text_player_stats_not_available), text(stats, R.id.tv_message));
    }

    @Test
    public void j56TransfersSkipNaMergeSameDatesAndListNewestFirst() {
        // The expected rows trace as follows. Entry 2 (transfer "N/A") is skipped. Entry 5 has no
        // transfer type and does not appear. Entries 3 and 4 share 2019-08-01 and merge into one
        // row: the from team and amount come from 3, the to team from 4. Entry 1 is a loan with no
        // amount and shows "Loan". Rows run newest first.
        Map<String, Object> a = map("name", "A", "logo_path", "https://x/a.png");
        Map<String, Object> b = map("name", "B", "logo_path", "https://x/b.png");
        Map<String, Object> c = map("name", "C", "logo_path", "https://x/c.png");
        put("v3/player_info/7", map("id", 7L, "display_name", "Mo Mid"));
        put("v3/player_transfers/7", map(
                "0", map("date", "2016-07-01", "transfer", "bought", "amount", "€2M", "fromTeam", a, "toTeam", b),
                "1", map("date", "2018-01-10", "transfer", "loan", "fromTeam", b, "toTeam", c),
                "2", map("date", "2018-06-30", "transfer", "N/A", "fromTeam", c, "toTeam", b),
                "3", map("date", "2019-08-01", "transfer", "bought", "amount", "€8M", "fromTeam", c),
                "4", map("date", "2019-08-01", "transfer", "bought", "toTeam", a),
                "5", map("date", "2020-01-01", "fromTeam", a, "toTeam", c)));

        View transfers = page(openPlayer("7"), PlayerInfoFragment.class);

        assertEquals(List.of("2019|C|€8M|A", "2018|B|Loan|C", "2016|A|€2M|B"),
                rows(transfers.findViewById(R.id.rv_player_transfer_list),
                        R.id.tv_year, R.id.tv_from_team_name, R.id.tv_transfer_amount, R.id.tv_to_team_name));
    }

    private void comparisonData() {
        // League 9 has no current_season_id and cup 10 is not offered in the league spinner. Team
        // 13 is in season 301, so league 8's season 300 lists only teams 11 and 12.
        put("v3/leagues", map("8", map("id", 8L, "type", "domestic", "name", "Alpha League", "current_season_id", 300L),
                "9", map("id", 9L, "type", "domestic", "name", "Beta League"),
                "10", map("id", 10L, "type", "cup_international", "name", "Cup", "current_season_id", 300L)));
        put("v3/teams", map("11", map("id", 11L, "name", "Ayton", "current_season_id", 300L),
                "12", map("id", 12L, "name", "Byford", "current_season_id", 300L),
                "13", map("id", 13L, "name", "Other", "current_season_id", 301L)));
        // Team 11 has a midfielder and a goalkeeper and team 12 has one goalkeeper, so both
        // comparison sides can be goalkeepers.
        put("v3/players", map("P21", map("id", 21L, "team", map("id", 11L), "position_id", 3L, "number", 8L, "display_name", "Mo Mid"),
                "P22", map("id", 22L, "team", map("id", 11L), "position_id", 1L, "number", 1L, "display_name", "Gus Goal"),
                "P23", map("id", 23L, "team", map("id", 12L), "position_id", 1L, "number", 13L, "display_name", "Ben Gloves")));
        put("v3/player_info/22", map("id", 22L, "display_name", "Gus Goal", "position_id", 1L,
                "seasons", map("0", season(250, "2022/2023", 8, "domestic"), "1", season(300, "2023/2024", 8, "domestic"))));
        put("v3/player_info/23", map("id", 23L, "display_name", "Ben Gloves", "position_id", 1L,
                "seasons", map("0", season(300, "2023/2024", 8, "domestic"))));
        // Player 22 has two seasons (300 newest, 250 older) with different numbers, so switching
        // seasons changes the first column.
        put("v3/player_stats/22/300", map("position_id", 1L, "appearences", map("appearences", 20L), "cleansheets", 9L));
        put("v3/player_stats/22/250", map("position_id", 1L, "appearences", map("appearences", 30L), "cleansheets", 12L));
        put("v3/player_stats/23/300", map("position_id", 1L, "appearences", map("appearences", 18L), "cleansheets", 5L));
    }

    private static ComparePlayerActivity openCompare() {
        ComparePlayerActivity activity = Robolectric.buildActivity(ComparePlayerActivity.class).setup().get();
        idle();
        return activity;
    }

    private static View sheet(ComparePlayerActivity activity) {
        // The sheet is looked up by tag, so it can also be found on a recreated activity. Null
        // means the sheet has been dismissed.
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("TAG_PLAYER_SEL_FRAG");
        return sheet == null ? null : sheet.requireView();
    }

    private static Spinner select(View root, int spinner, int position) {
        Spinner view = root.findViewById(spinner);
        view.setSelection(position);
        idle();
        return view;
    }

    /** Taps a card and picks league, team and player in the sheet. */
    private static void pick(ComparePlayerActivity activity, int card, int league, int team, int player) {
        // The card click opens the sheet; the idle lets its fragment attach before the spinners
        // are read.
        activity.findViewById(card).performClick();
        idle();
        View sheet = sheet(activity);
        select(sheet, R.id.sp_league_names, league);
        select(sheet, R.id.sp_team_names, team);
        select(sheet, R.id.sp_player_names, player);
    }

    @Test
    public void j57APlayerIsPickedByLeagueTeamAndPlayerAndShownOnTheCard() {
        comparisonData();
        ComparePlayerActivity activity = openCompare();
        activity.findViewById(R.id.card_player_1).performClick();
        idle();
        View sheet = sheet(activity);
        Spinner teams = sheet.findViewById(R.id.sp_team_names);
        Spinner players = sheet.findViewById(R.id.sp_player_names);
        // The team spinner stays disabled until a league is chosen.
        assertFalse(teams.isEnabled());

        Spinner leagues = select(sheet, R.id.sp_league_names, 1);
        // The three entries are the placeholder, league 8 and league 9. Position 1 is league 8, as
        // the next test confirms by the teams it loads.
        assertEquals(3, leagues.getAdapter().getCount());
        assertTrue(teams.isEnabled());
        assertFalse(players.isEnabled());
        // The three team entries are the placeholder, team 11 and team 12; team 13 is in another
        // season.
        assertEquals(3, teams.getAdapter().getCount());
        select(sheet, R.id.sp_team_names, 1);
        assertTrue(players.isEnabled());
        // Squad order: goalkeeper before midfielder, after the placeholder.
        assertEquals(3, players.getAdapter().getCount());
        // Position 1 is the goalkeeper of team 11.
        select(sheet, R.id.sp_player_names, 1);

        // Choosing a player dismisses the sheet.
        assertNull(sheet(activity));
        View card = activity.findViewById(R.id.card_player_1);
        assertEquals("Gus Goal|Goalkeeper", text(card, R.id.tv_player_name) + "|" + text(card, R.id.tv_player_position));
        // One side alone gives no comparison.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_stats_compare_list)).getAdapter().getItemCount());
    }

    @Test
    public void selectPlaceholdersAndLeaguesWithoutSeasonLoadNothing() {
        comparisonData();
        ComparePlayerActivity activity = openCompare();
        activity.findViewById(R.id.card_player_2).performClick();
        idle();
        View sheet = sheet(activity);
        Spinner leagues = sheet.findViewById(R.id.sp_league_names);
        Spinner teams = sheet.findViewById(R.id.sp_team_names);
        // Position 0 of every select spinner is a "Select" placeholder.
        assertEquals(activity.getString(R.string.text_select), text(leagues.getSelectedView(), R.id.tv_competition_name));

        // Position 2 is league 9, which has no current season, so no teams load and the spinner
        // stays disabled and empty.
        select(sheet, R.id.sp_league_names, 2);
        assertFalse(teams.isEnabled());
        assertEquals(0, teams.getAdapter().getCount());

        select(sheet, R.id.sp_league_names, 1);
        assertTrue(teams.isEnabled());
        // The team spinner rests on its placeholder, which loads no squad.
        assertEquals(activity.getString(R.string.text_select), text(teams.getSelectedView(), R.id.tv_competition_name));
        assertFalse(sheet.findViewById(R.id.sp_player_names).isEnabled());
        // The card keeps its placeholder.
        assertEquals(activity.getString(R.string.text_select_player),
                text(activity.findViewById(R.id.card_player_2), R.id.tv_player_name));
    }

    @Test
    public void j58BothPlayersSeasonStatsAreComparedSideBySide() {
        comparisonData();
        ComparePlayerActivity activity = openCompare();
        // The first pick is league 8, team 11, goalkeeper (player 22). The second is league 8,
        // team 12, its only goalkeeper (player 23). Both use season 300 at first.
        pick(activity, R.id.card_player_1, 1, 1, 1);
        pick(activity, R.id.card_player_2, 1, 2, 1);

        RecyclerView list = activity.findViewById(R.id.rv_stats_compare_list);
        // Both are goalkeepers, so their rows follow the rating.
        List<String> rows = rows(list, R.id.tv_value_1, R.id.tv_key, R.id.tv_value_2);
        // Two goalkeepers give 24 rows. Row 0 is appearances, 20 vs 18, and row 3 is clean sheets,
        // 9 vs 5.
        assertEquals(24, rows.size());
        assertEquals("20|Played|18", rows.get(0));
        assertEquals("9|Clean-Sheets|5", rows.get(3));

        // Another season for the first player.
        select(activity.getWindow().getDecorView(), R.id.sp_player_1_seasons, 1);
        rows = rows(list, R.id.tv_value_1, R.id.tv_key, R.id.tv_value_2);
        assertEquals("30|Played|18", rows.get(0));
        assertEquals("12|Clean-Sheets|5", rows.get(3));
    }

    @Test
    public void theSelectSheetSurvivesARecreatedScreenAndFillsItsCard() {
        comparisonData();
        ActivityController<ComparePlayerActivity> controller = Robolectric.buildActivity(ComparePlayerActivity.class).setup();
        controller.get().findViewById(R.id.card_player_2).performClick();
        idle();
        // recreate() rebuilds the activity with the sheet still open. Picking in the restored
        // sheet must fill card 2 of the new activity.
        ComparePlayerActivity activity = controller.recreate().get();
        idle();
        View sheet = sheet(activity);
        select(sheet, R.id.sp_league_names, 1);
        select(sheet, R.id.sp_team_names, 1);
        select(sheet, R.id.sp_player_names, 1);
        assertEquals("Gus Goal", text(activity.findViewById(R.id.card_player_2), R.id.tv_player_name));
    }

    /**
     * The position id is taken as Object because the code under test receives both Long ids and
     * String codes.
     */
    private static PlayerStats stats(Object positionId) {
        PlayerStats stats = new PlayerStats();
        stats.setPosition_id(positionId);
        Appearances appearances = new Appearances();
        appearances.setAppearences(3L);
        stats.setAppearences(appearances);
        return stats;
    }

    @Test
    public void compareRowsKeepTheirOrderAndFillMissingCombinedValues() {
        PlayerStats keeper = stats(1L);
        keeper.setCleansheets(4L);
        PlayerUtility utility = new PlayerUtility();

        // A goalkeeper against a midfielder gives 21 rows, with Goals at row 3. Values missing
        // from both stats objects are filled, such as "0/0" at row 9 and "0%" at row 12.
        List<StatCompare> mixed = utility.getPlayerCompareStats(keeper, stats(3L));
        assertEquals(21, mixed.size());
        assertEquals("Goals", mixed.get(3).getKey());
        assertEquals("0/0", mixed.get(9).getValue_1());
        assertEquals("0%", mixed.get(12).getValue_2());
        assertEquals("Penalties Committed", mixed.get(19).getKey());
        assertEquals("Fouls", mixed.get(20).getKey());

        // The String "1" counts as a goalkeeper just like 1L, so two goalkeepers give 24 rows with
        // clean sheets at row 3.
        List<StatCompare> keepers = utility.getPlayerCompareStats(keeper, stats("1"));
        assertEquals(24, keepers.size());
        assertEquals("Clean-Sheets", keepers.get(3).getKey());
        assertEquals(4L, keepers.get(3).getValue_1());
    }

    @Test
    public void seasonStatsRowsDependOnThePosition() {
        PlayerUtility utility = new PlayerUtility();
        // 1L and "G" share the goalkeeper order, and "D" has its own order. 3L and 4L differ, and
        // null falls into the same order as 4L.
        Object[] positions = {1L, "G", "D", 3L, 4L, null};
        String[] expected = {"Played Saves Clean-Sheets Passes", "Played Saves Clean-Sheets Passes",
                "Played Passes Tackles Shots", "Played Passes Shots Tackles",
                "Played Shots Passes Tackles", "Played Shots Passes Tackles"};
        for (int i = 0; i < positions.length; i++) {
            PlayerStats stats = stats(positions[i]);
            stats.setCleansheets(2L);
            stats.setTackles(5L);
            Shots shots = new Shots();
            shots.setSaves(7L);
            shots.setTotal(9L);
            stats.setShots(shots);
            Passes passes = new Passes();
            passes.setPasses(40L);
            stats.setPasses(passes);
            List<String> keys = new ArrayList<>();
            for (KeyValue row : utility.getPlayerStats(stats, positions[i])) keys.add(row.getKey().toString());
            // The position is passed as the failure message, so a failing case names itself.
            assertEquals(String.valueOf(positions[i]), expected[i], String.join(" ", keys));
        }
        // Null stats give a null list, not an empty one.
        assertNull(utility.getPlayerStats(null, 1L));
    }

    @Test
    public void ageCountsWholeYearsAndAnUnreadableBirthDateGivesNone() {
        // The birthday falls tomorrow, 28 years back, so it has not come yet this year and the
        // whole-year count is 27.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.add(Calendar.YEAR, -28);
        PlayerUtility utility = new PlayerUtility();
        assertEquals("27", utility.getAge(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(tomorrow.getTime())));
        // A date that cannot be parsed, and a null date, both give null instead of an age.
        assertNull(utility.getAge("unknown"));
        assertNull(utility.getAge(null));
    }
}
