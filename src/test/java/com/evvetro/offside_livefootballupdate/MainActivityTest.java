/*
 * Robolectric tests of the home screen: the first checks that startup shows four labelled bottom
 * tabs and a home fragment asking the user to pick a favourite team. The second checks that a
 * "fixture_id" extra on the launching intent starts the fixture screen exactly once, even after
 * the activity is recreated.
 */
package com.evvetro.offside_livefootballupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.MainActivity;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.HomeFavoriteFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheHomeScreenWithFourTabsAndTheFavouriteTab() {
        // setup() drives the activity through create, start, resume and visible. The following
        // idle() then runs posted main-looper work, so the bottom bar and the home fragment
        // transaction are in place before the lookups.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View bar = activity.findViewById(R.id.bottom_nav_bar);
        int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4};
        int[] titles = {R.string.title_favorite, R.string.title_fixtures, R.string.title_news, R.string.title_leagues};
        // tabs[i] is checked against titles[i] by index, so both arrays must keep the same order
        // and length.
        for (int i = 0; i < 4; i++) {
            View tab = bar.findViewById(tabs[i]);
                assertTrue(tab.isShown());
            assertEquals(activity.getString(titles[i]), ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        }
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(home instanceof HomeFavoriteFragment);
        // No favourite team is saved yet, so the tab offers to choose one.
        assertTrue(home.requireView().findViewById(R.id.cl_select_favorite).isShown());
    }

    @Test
    public void aFixtureIdOpensTheFixtureOnceNotAgainWhenTheHomeScreenIsRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fixture_id", "1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedActivity() takes the intent off the recorded queue. The later null check
        // therefore means no further start happened after this one.
        Intent opened = app.getNextStartedActivity();
        assertEquals(FixtureActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("fixture_id"));

        // The recreated activity receives the same intent with the same extra, so the null below
        // shows the extra is not acted on a second time.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedActivity());
    }
}
