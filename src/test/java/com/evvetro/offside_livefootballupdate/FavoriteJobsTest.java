/*
 * Robolectric tests that drive the favourite-picking screens through their views and check what
 * ends up in the local repositories and on the signed-in user's record. Each test starts from the
 * three teams and three competitions seeded by clear. It then opens an activity with the shared
 * start helper, either directly or with the intent captured from a tap in MainActivity. Searches
 * set text on the search field and taps go through clickRow. Results are read back through
 * TeamRepository, LeagueRepository and AccountRepository, while sign-in, row counting and idling
 * come from AccountJobsTest and data seeding from TestData.
 */
package com.evvetro.offside_livefootballupdate;

import static com.evvetro.offside_livefootballupdate.AccountJobsTest.clickRow;
import static com.evvetro.offside_livefootballupdate.AccountJobsTest.email;
import static com.evvetro.offside_livefootballupdate.AccountJobsTest.idle;
import static com.evvetro.offside_livefootballupdate.AccountJobsTest.rows;
import static com.evvetro.offside_livefootballupdate.AccountJobsTest.signedIn;
import static com.evvetro.offside_livefootballupdate.AccountJobsTest.start;
import static com.evvetro.offside_livefootballupdate.TestData.latest;
import static com.evvetro.offside_livefootballupdate.TestData.map;
import static com.evvetro.offside_livefootballupdate.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evvetro.offside_livefootballupdate.service.model.League;
import com.evvetro.offside_livefootballupdate.service.model.Team;
import com.evvetro.offside_livefootballupdate.service.model.User;
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository;
import com.evvetro.offside_livefootballupdate.service.repository.LeagueRepository;
import com.evvetro.offside_livefootballupdate.service.repository.TeamRepository;
import com.evvetro.offside_livefootballupdate.view.ui.activity.FavoriteSelectActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.FavoriteTeamSelectActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.MainActivity;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.FavoriteLeagueSelectFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.FavoriteTeamSelectFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Favourite jobs J32-J34: the single favourite team, and the favourite teams and competitions. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJobsTest {
    @Before
    public void clear() {
        // Nulling the "v3" tree and signing out keep one test's data and session from carrying
        // into the next; the seeded teams and leagues are the fixed set behind every count below,
        // such as three rows and the single matches for "RIVER", "east" and "bundes".
        put("v3", null);
        FirebaseAuth.getInstance().signOut();
        put("v3/teams", map("1", map("id", 1L, "name", "Northbridge FC", "logo_path", "n.png", "current_season_id", 16036L),
                "2", map("id", 2L, "name", "Eastvale United", "logo_path", "e.png"),
                "3", map("id", 3L, "name", "Riverside Athletic", "logo_path", "r.png")));
        put("v3/leagues", map("8", map("id", 8L, "name", "Premier League", "type", "domestic"),
                "82", map("id", 82L, "name", "Bundesliga", "type", "domestic"),
                "2", map("id", 2L, "name", "Champions League", "type", "cup_international")));
    }

    /**
     * Setting the text triggers the screen's search filtering; an empty string brings back the
     * full list, as the second j32 test checks.
     */
    static void search(View root, String text) {
        ((TextView) root.findViewById(R.id.tie_search)).setText(text);
    }

    /** The shown message card's text. */
    static String message(View root) {
        // The assertTrue fails when the card is hidden, so a caller gets the text only for a
        // message actually on screen. View.findViewById also matches the view itself, which lets a
        // caller pass the card as the root.
        View card = root.findViewById(R.id.card_message);
        assertTrue(card.isShown());
        return ((TextView) card.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void j32PickTheFavouriteTeamFromHomeSavesItLocallyAndToTheUser() {
        // Signing in makes the pick also go to this user's record, which is read back at the end
        // through uid.
        String uid = signedIn(email());
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.btn_select_favorite_team).performClick();
        // The intent fired by the Home button is replayed into a fresh FavoriteTeamSelectActivity,
        // so the screen opens with whatever extras MainActivity put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FavoriteTeamSelectActivity a = start(FavoriteTeamSelectActivity.class, intent);
        View root = a.getWindow().getDecorView();
        assertEquals(3, rows(root, R.id.rv_teams_list));

        // Upper-case "RIVER" still matches Riverside Athletic, so the filter ignores case and
        // leaves exactly one row.
        search(root, "RIVER");
        assertEquals(1, rows(root, R.id.rv_teams_list));
        clickRow(root, R.id.rv_teams_list, 0, 0);

        // A single tap ends the screen with RESULT_OK; no save button is involved for the single
        // favourite.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Riverside Athletic", new TeamRepository().getFavoriteTeam(a).getName());
        assertEquals("Riverside Athletic", latest(new AccountRepository().getUser(uid)).getFavTeam().getName());
    }

    @Test
    public void j32SearchWithoutMatchEmptiesTheListAndNoTeamsShowsTheMessage() {
        FavoriteTeamSelectActivity a = start(FavoriteTeamSelectActivity.class, null);
        View root = a.getWindow().getDecorView();
        search(root, "zzz");
        assertEquals(0, rows(root, R.id.rv_teams_list));
        search(root, "");
        assertEquals(3, rows(root, R.id.rv_teams_list));
        // Signed out, the pick is only kept locally.
        clickRow(root, R.id.rv_teams_list, 0, 0);
        // Row 0 after clearing the search is Eastvale United rather than team key "1", so the list
        // is not shown in key order; signed out, only the local copy is checked.
        assertEquals("Eastvale United", new TeamRepository().getFavoriteTeam(a).getName());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // With no teams stored, a freshly started screen shows the not-available message and hides
        // the content card.
        put("v3/teams", null);
        a = start(FavoriteTeamSelectActivity.class, null);
        assertEquals(a.getString(R.string.text_teams_not_available), message(a.findViewById(R.id.card_message)));
        assertFalse(a.findViewById(R.id.card_content).isShown());
    }

    /**
     * Finds a tab by fragment class among those the activity's fragment manager holds, so a tab is
     * found only once its fragment exists; otherwise the test fails naming the missing fragment.
     */
    private static <T extends Fragment> View tab(FavoriteSelectActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void j33j34ManageBothTabsFromTheDrawerAndSave() {
        String uid = signedIn(email());
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.btn_add_favorites).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The drawer button starts the screen for a result with request code 1.
        assertEquals(1, request.requestCode);
        Team team = new Team();
        team.setId(1L);
        team.setName("Northbridge FC");
        // One team and one league are saved before the screen opens, so each tab starts with
        // exactly one chosen row.
        new TeamRepository().saveFavTeams(main, Arrays.asList(team));
        League league = new League();
        league.setId(8L);
        league.setName("Premier League");
        new LeagueRepository().saveFavLeagues(main, Arrays.asList(league));
        FavoriteSelectActivity a = start(FavoriteSelectActivity.class, request.intent);

        View teams = tab(a, FavoriteTeamSelectFragment.class);
        assertEquals(1, rows(teams, R.id.rv_favorite_team_list));
        assertFalse(teams.findViewById(R.id.tv_none).isShown());
        search(teams, "east");
        // The search leaves Eastvale United as the only row; the first tap adds it to the chosen
        // list and the second must leave the count at two.
        clickRow(teams, R.id.rv_team_list, 0, 0);
        clickRow(teams, R.id.rv_team_list, 0, 0); // a second tap adds no duplicate
        assertEquals(2, rows(teams, R.id.rv_favorite_team_list));
        clickRow(teams, R.id.rv_favorite_team_list, 1, R.id.btn_remove); // Northbridge FC
        assertEquals(1, rows(teams, R.id.rv_favorite_team_list));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the tab queues work on the main looper; idling lets the league fragment and
        // its lists settle before it is looked up.
        idle();
        View leagues = tab(a, FavoriteLeagueSelectFragment.class);
        // The league tab has its own search, so the team tab's "east" does not filter it and all
        // three competitions show.
        assertEquals(3, rows(leagues, R.id.rv_league_list));
        assertEquals(1, rows(leagues, R.id.rv_favorite_league_list));
        search(leagues, "bundes");
        clickRow(leagues, R.id.rv_league_list, 0, 0);
        assertEquals(2, rows(leagues, R.id.rv_favorite_league_list));

        // Only Save writes the choices: teams end as {"2"} after removing "1", and leagues as
        // {"8", "82"}, both locally and on the user record.
        a.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(new HashSet<>(Arrays.asList("2")), new TeamRepository().getFavTeamIds(a));
        assertEquals(new HashSet<>(Arrays.asList("8", "82")), new LeagueRepository().getFavLeagueIds(a));
        User user = latest(new AccountRepository().getUser(uid));
        assertEquals("Eastvale United", user.getFavTeams().get(0).getName());
        assertEquals(2, user.getFavLeagues().size());
    }

    @Test
    public void j33RemovingTheLastShowsNoneAndBackDiscards() {
        // Signed out and with nothing saved, the teams tab opens with its none label shown.
        FavoriteSelectActivity a = start(FavoriteSelectActivity.class, null);
        View teams = tab(a, FavoriteTeamSelectFragment.class);
        assertTrue(teams.findViewById(R.id.tv_none).isShown());
        clickRow(teams, R.id.rv_team_list, 0, 0);
        assertFalse(teams.findViewById(R.id.tv_none).isShown());
        clickRow(teams, R.id.rv_favorite_team_list, 0, R.id.btn_remove);
        assertTrue(teams.findViewById(R.id.tv_none).isShown());
        // This pick is left unsaved so that leaving with back can be shown to drop it.
        clickRow(teams, R.id.rv_team_list, 2, 0);

        a.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // RESULT_CANCELED together with an empty id set shows that back discards every change made
        // since the screen opened.
        assertTrue(new TeamRepository().getFavTeamIds(a).isEmpty());

        put("v3/teams", null);
        put("v3/leagues", null);
        a = start(FavoriteSelectActivity.class, null);
        // Both tab fragments are found without selecting the league tab, and each shows its own
        // not-available text.
        assertEquals(a.getString(R.string.text_teams_not_available), message(tab(a, FavoriteTeamSelectFragment.class)));
        assertEquals(a.getString(R.string.text_competitions_not_available), message(tab(a, FavoriteLeagueSelectFragment.class)));
    }
}
