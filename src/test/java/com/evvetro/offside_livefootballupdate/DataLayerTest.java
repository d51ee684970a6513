/*
 * Checks repository rules directly, without screens: the fixtures of a day split into all fixtures
 * and favourite-league fixtures, ordered by league with one header per league; news paged newest
 * first by publish time; partial user updates that reach existing LiveData readers; and league and
 * team info surviving Java serialization. Each test wipes the v3 tree, seeds it with TestData's
 * put and map, and reads the repositories' LiveData through latest.
 */
package com.evvetro.offside_livefootballupdate;

import static com.evvetro.offside_livefootballupdate.TestData.latest;
import static com.evvetro.offside_livefootballupdate.TestData.map;
import static com.evvetro.offside_livefootballupdate.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;
import com.evvetro.offside_livefootballupdate.service.model.Fixture;
import com.evvetro.offside_livefootballupdate.service.model.League;
import com.evvetro.offside_livefootballupdate.service.model.News;
import com.evvetro.offside_livefootballupdate.service.model.User;
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository;
import com.evvetro.offside_livefootballupdate.service.repository.FixtureRepository;
import com.evvetro.offside_livefootballupdate.service.repository.LeagueRepository;
import com.evvetro.offside_livefootballupdate.service.repository.NewsRepository;
import com.evvetro.offside_livefootballupdate.service.repository.TeamRepository;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the data layer, through the repositories on the stand-in database. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The application context is where the repositories keep local favourites such as the
     * favourite league saved below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        put("v3", null);
    }

    /**
     * Only the id, league and kick-off time vary between fixtures; the league id is a string and
     * the round is named "3".
     */
    private static Map<String, Object> fixture(long id, String leagueId, String dateTime) {
        return map("id", id, "league", map("id", leagueId, "name", "L" + leagueId),
                "time", map("date_time", dateTime, "status", "NS"),
                "localTeam", map("id", 1L, "name", "A"), "visitorTeam", map("id", 2L, "name", "B"),
                "round", map("id", 7L, "name", "3"));
    }

    @Test
    public void fixturesOfADayAreSortedByLeagueWithFavouritesApart() {
        // f3 falls on 2 January, outside the queried day, so three fixtures remain, and f2 (18:00)
        // and f4 (13:00) share league 9.
        put("v3/fixtures", map("f1", fixture(1, "10", "2026-01-01 12:00:00"),
                "f2", fixture(2, "9", "2026-01-01 18:00:00"),
                "f3", fixture(3, "9", "2026-01-02 12:00:00"),
                "f4", fixture(4, "9", "2026-01-01 13:00:00")));
        League favourite = new League();
        favourite.setId("10");
        // League 10 is the favourite, so the second list must hold fixture 1 alone.
        new LeagueRepository().saveFavLeagues(context, Collections.singletonList(favourite));

        List<List<Fixture>> lists = latest(new FixtureRepository().getFixturesByDateRange(
                context, "2026-01-01 00:00:00", "2026-01-01 23:59:59"));

        List<Fixture> all = lists.get(0);
        assertEquals(3, all.size());
        // League 9 before 10, and within a league the query's time order stays.
        assertEquals("4", all.get(0).getId().toString());
        assertEquals("2", all.get(1).getId().toString());
        assertEquals("1", all.get(2).getId().toString());
        // The league header shows only on the first fixture of each league: fixture 4 opens league
        // 9, fixture 2 follows it and hides it, fixture 1 opens league 10.
        assertEquals((Integer) View.VISIBLE, all.get(0).getLeagueVisibility());
        assertEquals((Integer) View.GONE, all.get(1).getLeagueVisibility());
        assertEquals((Integer) View.VISIBLE, all.get(2).getLeagueVisibility());
        // A round stored as "3" is shown as "Matchweek 3".
        assertEquals("Matchweek 3", all.get(0).getRoundName());
        assertEquals(1, lists.get(1).size());
        assertEquals("1", lists.get(1).get(0).getId().toString());
    }

    @Test
    public void newsPagesAreNewestFirstAndTheNextPageDropsTheCursor() {
        Map<String, Object> articles = map();
        // Articles a1 to a21 are published a minute apart, 10:01 to 10:21, and each title holds an
        // "&amp;" that must come back as "&".
        for (int i = 1; i <= 21; i++) {
            articles.put("a" + i, map("title", "T" + i + " &amp; more",
                    "publishedAt", String.format("2026-01-01T10:%02d:00Z", i)));
        }
        put("v3/articles", articles);
        NewsRepository repository = new NewsRepository();

        // A null cursor gives the first page of 20, newest first, T21 down to T2; the last of
        // them, T2 at 10:02, supplies the cursor.
        List<News> first = latest(repository.getNewsList(null));
        assertEquals(20, first.size());
        assertEquals("T21 & more", first.get(0).getTitle());
        String cursor = first.get(19).getPublishedAt().toString();
        assertEquals("2026-01-01T10:02:00Z", cursor);

        // The next page starts after the cursor and leaves its own article out, so only T1 is
        // left.
        List<News> next = latest(repository.getNewsList(cursor));
        assertEquals(1, next.size());
        assertEquals("T1 & more", next.get(0).getTitle());
    }

    @Test
    public void updatingAUserWritesOnlyItsSetFieldsAndRefreshesItsReaders() {
        put("v3/users/u1", map("uid", "u1", "name", "Old", "email", "old@example.com"));
        AccountRepository repository = new AccountRepository();
        // This LiveData is obtained before the update, so the asserts below show that existing
        // readers are refreshed.
        LiveData<User> user = repository.getUser("u1");
        assertEquals("Old", latest(user).getName());

        User change = new User();
        change.setUid("u1");
        change.setName("New");
        // Only uid and name are set on the change, so the stored email must survive.
        latest(repository.updateUser(change));

        assertEquals("New", user.getValue().getName());
        assertEquals("old@example.com", user.getValue().getEmail());
        // A uid with no node yields null rather than an empty user.
        assertNull(latest(repository.getUser("nobody")));
    }

    @Test
    public void aLeagueWithRoundsAndATeamWithVenueAndCoachCanBeSerialized() throws Exception {
        // The round's name is stored as a number and the team has nested venue and coach maps, so
        // those nested types are covered too.
        put("v3/league_info/8", map("id", 8L, "name", "Premier League",
                "rounds", Collections.singletonList(map("id", 11L, "name", 28L, "type", "round"))));
        put("v3/team_info/7", map("id", 7L, "name", "Harbour Town", "venue", map("name", "Quay Park"),
                "coach", map("common_name", "J. Boss")));
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(latest(new LeagueRepository().getLeagueById("8")));
        out.writeObject(latest(new TeamRepository().getTeamInfo("7")));
    }
}
