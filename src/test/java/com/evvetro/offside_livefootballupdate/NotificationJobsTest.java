/*
 * Robolectric tests of match notifications, in two parts. The first part covers the bell on the
 * fixture screen, whose state is read back from shared preferences through saved() and from the
 * drawn icon through icon(). The second part covers FirebaseMessagingService posting, replacing or
 * skipping a system notification. Each notification's content intent must open FixtureActivity
 * with the message's "fixture_id". A fixture-screen test only sees a loaded fixture if its data is
 * put before FixtureJobsTest.open() is called.
 */
package com.evvetro.offside_livefootballupdate;

import static com.evvetro.offside_livefootballupdate.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import com.evvetro.offside_livefootballupdate.service.utility.FirebaseMessagingService;
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Match notifications: the toggle on the match screen (J36) and a received push message (J59). */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * The application context is shared by the preference reads and the NotificationManager
     * lookups, so both see the same app-wide state.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        // Puts null at the "v3" root that all test data sits under, so each test starts with only
        // the data it writes itself.
        put("v3", null);
    }

    /**
     * Reads the preferences file named after the package. The key is the text_fixture_subscription
     * format string filled with the package name and the fixture id, so the key for fixture 1001
     * differs from the key for 4242. A missing key reads as false, meaning unsubscribed.
     */
    private boolean saved(String fixtureId) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(
                context.getString(R.string.text_fixture_subscription, context.getPackageName(), fixtureId), false);
    }

    private static int icon(FixtureActivity activity) {
        // The shadow records which drawable resource the icon was inflated from, so the test
        // compares resource ids instead of pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.btn_subscribe)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bellSubscribesAndUnsubscribesAndTheStateIsKeptPerFixture() {
        put("v3/fixture_info/1001", FixtureJobsTest.fixture(1001, "NS"));
        // Fixture info for 1001 is put before the screen opens, so the bell acts on a loaded
        // fixture.
        FixtureActivity activity = FixtureJobsTest.open(1001);
        assertEquals(R.drawable.ic_notifications_off, icon(activity));

        activity.findViewById(R.id.btn_subscribe).performClick();
        // Idling after the click lets posted UI work and the toast run before the assertions read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved("1001"));
        assertEquals(R.drawable.ic_notifications_active, icon(activity));
        assertEquals(context.getString(R.string.text_notification_on), ShadowToast.getTextOfLatestToast());

        // A new screen on the same fixture reads the saved state.
        FixtureActivity again = FixtureJobsTest.open(1001);
        assertEquals(R.drawable.ic_notifications_active, icon(again));
        again.findViewById(R.id.btn_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved("1001"));
        assertEquals(R.drawable.ic_notifications_off, icon(again));
        assertEquals(context.getString(R.string.text_notification_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bellDoesNothingBeforeTheFixtureHasLoaded() {
        // No fixture_info is put for 4242, so the screen never loads a fixture and the click must
        // leave both the preference and the icon unchanged.
        FixtureActivity activity = FixtureJobsTest.open(4242);
        activity.findViewById(R.id.btn_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved("4242"));
        assertEquals(R.drawable.ic_notifications_off, icon(activity));
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheFixture() {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        // The message has a topic, a data map holding the fixture id, a title and a body. The
        // title and body become the notification's title and text.
        service.onMessageReceived(new RemoteMessage("/topics/1001",
                Collections.singletonMap("fixture_id", "1001"), "Goal!", "Northbridge 1-0 Eastvale"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Goal!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Northbridge 1-0 Eastvale", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent() exposes the Intent wrapped in the PendingIntent, so the test can check
        // where a tap would lead.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FixtureActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("fixture_id"));

        // A second message replaces the untapped first one and opens its own fixture.
        service.onMessageReceived(new RemoteMessage("/topics/1002",
                Collections.singletonMap("fixture_id", "1002"), "Goal!", "Westport 0-1 Southby"));
        // The count stays at one after the second message, so the second notification took the
        // place of the first rather than being added beside it.
        assertEquals(1, shadowOf(manager).size());
        notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("1002", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("fixture_id"));
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        // With a null title and body the message carries only data, and the service must post no
        // notification.
        service.onMessageReceived(new RemoteMessage("/topics/1001",
                Collections.singletonMap("fixture_id", "1001"), null, null));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void fixtureIdOnTheLauncherOpensTheFixture() {
        Intent tap = new Intent(context, MainActivity.class).putExtra("fixture_id", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The launcher activity itself forwards the extra to FixtureActivity; this is read from
        // the activity's own shadow instead of the application's.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FixtureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("fixture_id"));
    }
}
