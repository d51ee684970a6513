/*
 * Drives the sign-in, sign-up, password-reset and account screens through their views on
 * Robolectric, with accounts made in FirebaseAuth and database nodes seeded through TestData's put
 * and map. Each test starts with the v3 tree wiped and nobody signed in, and makes its accounts
 * under random emails. It opens a screen with start, fills fields with type and presses buttons
 * with click, then checks field errors, finish state, result codes and what the repositories read
 * back. The static helpers find ids inside whichever fragment fills R.id.fragment_container, and
 * every click idles the main looper so work posted by the click is done before the asserts run.
 */
package com.evvetro.offside_livefootballupdate;

import static com.evvetro.offside_livefootballupdate.TestData.latest;
import static com.evvetro.offside_livefootballupdate.TestData.map;
import static com.evvetro.offside_livefootballupdate.TestData.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evvetro.offside_livefootballupdate.service.model.Team;
import com.evvetro.offside_livefootballupdate.service.model.User;
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository;
import com.evvetro.offside_livefootballupdate.service.repository.LeagueRepository;
import com.evvetro.offside_livefootballupdate.service.repository.TeamRepository;
import com.evvetro.offside_livefootballupdate.view.ui.activity.AccountActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.FavoriteTeamSelectActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.MainActivity;
import com.evvetro.offside_livefootballupdate.view.ui.activity.RegisterActivity;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.ResetPasswordFragment;
import com.evvetro.offside_livefootballupdate.view.ui.fragment.SignUpFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Account jobs J23-J31: register, sign in, the account screen and its edits. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The one password every created account gets; tests that expect success type it back, while
     * "123" is the value the screens must reject as weak.
     */
    private static final String PW = "secret1";
    /**
     * FirebaseAuth.getInstance returns the shared default instance, so this field and the static
     * helpers act on the same signed-in user.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void clear() {
        // Wiping the whole v3 tree removes users, countries, avatars and teams seeded by earlier
        // tests, so each test sees only its own data.
        put("v3", null);
        // Each test starts signed out; j26's null-user case and the sign-in screens depend on it.
        auth.signOut();
    }

    static String email() {
        // Eight characters of a random UUID make each address unique, so sign-up never hits
        // "already in use" unless a test reuses an address on purpose, as j24 and j29 do.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** A new account, signed in; returns its uid. */
    static String signedIn(String email) {
        // The uid is read straight after the create call without waiting on its task, so this
        // relies on the new user already being current when the call returns.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PW);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void idle() {
        // The main looper is idled rather than left to run, so anything posted to it, such as data
        // delivered to observers, only happens here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the fragment shown in the activity's container, else of the activity. */
    static View v(AppCompatActivity a, int id) {
        // Screens that swap fragments into R.id.fragment_container keep their fields inside the
        // fragment's view, so that view is searched first; with no fragment, or one whose view is
        // not yet created, the activity's own layout is searched.
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return f != null && f.getView() != null ? f.requireView().findViewById(id) : a.findViewById(id);
    }

    static void click(AppCompatActivity a, int id) {
        v(a, id).performClick();
        // Idling after the click lets validation, saving and fragment transactions posted by the
        // handler finish before the caller asserts.
        idle();
    }

    static void type(AppCompatActivity a, int id, String text) {
        ((TextView) v(a, id)).setText(text);
    }

    /**
     * Used for the TextInputLayout wrappers (til_ ids), not the edit fields inside them.
     */
    static String error(AppCompatActivity a, int id) {
        CharSequence e = ((TextInputLayout) v(a, id)).getError();
        // The CharSequence is turned into a String so it compares equal to getString results, and
        // a cleared error stays null for assertNull, as in j25.
        return e == null ? null : e.toString();
    }

    /**
     * Unlike v, this searches the activity's own layout even while a fragment is shown, which is
     * how the account labels are read after an edit fragment closes.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(View root, int id) {
        // The count comes from the adapter, so it works without the list being laid out.
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    static void clickRow(View root, int id, int position, int viewId) {
        RecyclerView list = root.findViewById(id);
        // The list is measured and laid out by hand because view holders only exist for laid-out
        // rows; without this findViewHolderForAdapterPosition returns null and the next line
        // throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and visible; the idle that follows
        // lets its first data loads reach the views. A null intent is passed by most tests that
        // need no extras.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** A new account, signed out; returns its email. */
    static String account() {
        String email = email();
        signedIn(email);
        // Signing out leaves the account in place but no current user, so a failed sign-in
        // afterwards can be checked with assertNull.
        FirebaseAuth.getInstance().signOut();
        return email;
    }

    @Test
    public void j23SignInFromTheDrawerCopiesTheSavedFavouritesAndRestartsMain() {
        String email = email();
        String uid = signedIn(email);
        // Signing out before seeding means the favourites can only reach local storage through the
        // sign-in flow.
        auth.signOut();
        // favTeam holds team 3 while favTeams lists team 1, so the asserts can tell which stored
        // field fed which local value.
        put("v3/users/" + uid, map("uid", uid, "email", email,
                "favTeam", map("id", 3L, "name", "Riverside Athletic", "logo_path", "r.png", "current_season_id", 16036L),
                "favTeams", Arrays.asList(map("id", 1L, "name", "Northbridge FC")),
                "favLeagues", Arrays.asList(map("id", 8L, "name", "Premier League"))));
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_sign_in_out).performClick();
        // The drawer entry must start RegisterActivity for a result with request code 3; its
        // intent is reused below to launch that screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        assertEquals(RegisterActivity.class.getName(), request.intent.getComponent().getClassName());

        RegisterActivity a = start(RegisterActivity.class, request.intent);
        type(a, R.id.tie_email, email);
        type(a, R.id.tie_password, PW);
        click(a, R.id.btn_sign_in);

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Riverside Athletic", new TeamRepository().getFavoriteTeam(a).getName());
        // Local ids come back as strings, so the stored long 1 reads as "1" and league 8 as "8".
        assertEquals(Collections.singleton("1"), new TeamRepository().getFavTeamIds(a));
        assertEquals(Collections.singleton("8"), new LeagueRepository().getFavLeagueIds(a));
        // Handing the OK result back to main is what makes it finish and start a fresh
        // MainActivity.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j23SignInNeedsBothFieldsAndAnyFailureMarksBoth() {
        RegisterActivity a = start(RegisterActivity.class, null);
        click(a, R.id.btn_sign_in);
        String required = a.getString(R.string.error_required);
        assertEquals(required, error(a, R.id.til_email));
        assertEquals(required, error(a, R.id.til_password));

        // The account is made after the screen is up; account() signs out again, so the failed
        // attempt leaves nobody signed in.
        String email = account();
        type(a, R.id.tie_email, email);
        type(a, R.id.tie_password, "wrong-password");
        click(a, R.id.btn_sign_in);
        String mismatch = a.getString(R.string.error_email_password_do_not_match);
        assertEquals(mismatch, error(a, R.id.til_email));
        assertEquals(mismatch, error(a, R.id.til_password));
        assertFalse(a.isFinishing());
        assertNull(auth.getCurrentUser());
        // btn_nav_close is the only way out checked here and must finish the screen.
        click(a, R.id.btn_nav_close);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j24SignUpStoresTheUserWithTheLocalFavouritesAndReturnsOk() {
        RegisterActivity a = start(RegisterActivity.class, null);
        Team team = new Team();
        team.setId(2L);
        team.setName("Eastvale United");
        new TeamRepository().saveFavoriteTeam(a, team);
        // The first btn_sign_up click is the sign-in screen's link; it swaps in SignUpFragment,
        // whose own btn_sign_up is the submit button pressed below.
        click(a, R.id.btn_sign_up);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SignUpFragment);

        String email = email();
        type(a, R.id.tie_name, "Alice");
        type(a, R.id.tie_email, email);
        type(a, R.id.tie_password, PW);
        click(a, R.id.btn_sign_up);

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The user is read back from the database under the uid sign-up left current, so these
        // checks see what was stored, not what the screen shows.
        User user = latest(new AccountRepository().getUser(auth.getCurrentUser().getUid()));
        assertEquals("Alice", user.getName());
        assertEquals(email, user.getEmail());
        assertEquals("Eastvale United", user.getFavTeam().getName());
    }

    @Test
    public void j24SignUpChecksNameAndFieldsThenMapsEachAuthFailure() {
        RegisterActivity a = start(RegisterActivity.class, null);
        // One click opens the sign-up screen and the second submits it empty.
        click(a, R.id.btn_sign_up);
        click(a, R.id.btn_sign_up);
        String required = a.getString(R.string.error_required);
        assertEquals(required, error(a, R.id.til_name));
        assertEquals(required, error(a, R.id.til_email));
        assertEquals(required, error(a, R.id.til_password));
        // A two-letter name is rejected as too short, while "Alice" passes, so the limit lies
        // between them.
        type(a, R.id.tie_name, "Al");
        click(a, R.id.btn_sign_up);
        assertEquals(a.getString(R.string.error_name_too_short), error(a, R.id.til_name));

        type(a, R.id.tie_name, "Alice");
        type(a, R.id.tie_email, email());
        // The email is valid and unused here, so the weak-password error can only come from the
        // "123" password.
        type(a, R.id.tie_password, "123");
        click(a, R.id.btn_sign_up);
        assertEquals(a.getString(R.string.error_password_weak), error(a, R.id.til_password));
        type(a, R.id.tie_email, "not-an-email");
        type(a, R.id.tie_password, PW);
        click(a, R.id.btn_sign_up);
        assertEquals(a.getString(R.string.error_email_invalid), error(a, R.id.til_email));
        // account() makes an existing address, which must map to the already-in-use error on the
        // email field.
        type(a, R.id.tie_email, account());
        click(a, R.id.btn_sign_up);
        assertEquals(a.getString(R.string.error_email_already_in_use), error(a, R.id.til_email));
        assertFalse(a.isFinishing());

        // The sign-in link goes back to the sign-in screen.
        click(a, R.id.btn_sign_in);
        // btn_rest_password exists only on the sign-in screen, so its being shown proves the link
        // switched back.
        assertTrue(v(a, R.id.btn_rest_password).isShown());
    }

    @Test
    public void aRecreatedRegisterScreenKeepsTheSignUpScreenAndItsLinks() {
        // The controller is kept so the same activity can be recreated twice.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        click(controller.get(), R.id.btn_sign_up);
        RegisterActivity a = controller.recreate().get();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SignUpFragment);
        // Two entries: the sign-in screen and the sign-up screen on top of it are both restored.
        assertEquals(2, a.getSupportFragmentManager().getBackStackEntryCount());

        click(a, R.id.btn_sign_in);
        // The sign-in link pops the stack from 2 to 1 rather than pushing another entry.
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        a = controller.recreate().get();
        idle();
        // The reset link must still respond after a second recreation.
        click(a, R.id.btn_rest_password);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ResetPasswordFragment);
    }

    @Test
    public void j25ResetPasswordNeedsAKnownEmailAndConfirmsWithAToast() {
        RegisterActivity a = start(RegisterActivity.class, null);
        click(a, R.id.btn_rest_password);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ResetPasswordFragment);
        click(a, R.id.btn_send_password);
        assertEquals(a.getString(R.string.error_required), error(a, R.id.til_email));
        // A well-formed address with no account still gets the invalid-email error, not a separate
        // one.
        type(a, R.id.tie_email, email());
        click(a, R.id.btn_send_password);
        assertEquals(a.getString(R.string.error_email_invalid), error(a, R.id.til_email));

        String email = account();
        type(a, R.id.tie_email, email);
        click(a, R.id.btn_send_password);
        assertNull(error(a, R.id.til_email));
        // On success the toast text is the format string filled with the address.
        assertEquals(a.getString(R.string.text_password_reset_email_send, email), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Makes a signed-in user and seeds that user's node plus the country, avatar and team lists
     * the account screens load; the user stays signed in and the email is returned.
     */
    private String userOnFile() {
        String email = email();
        String uid = signedIn(email);
        put("v3/users/" + uid, map("uid", uid, "name", "Alice", "email", email,
                "country", map("id", 462L, "name", "England", "image_path", "en.png"),
                "favTeam", map("id", 1L, "name", "Northbridge FC", "logo_path", "n.png")));
        // Countries are keyed by their ids; England (462) is the user's own, Germany (11) the one
        // j27 switches to.
        put("v3/countries", map("11", map("id", 11L, "name", "Germany"), "462", map("id", 462L, "name", "England")));
        // Two avatars, so the list in j28 has rows 0 and 1.
        put("v3/avatars", Arrays.asList("a1.png", "a2.png"));
        // The list the favourite-team screen in j31 shows.
        put("v3/teams", map("1", map("id", 1L, "name", "Northbridge FC"), "2", map("id", 2L, "name", "Eastvale United")));
        return email;
    }

    @Test
    public void j26TheAccountScreenFromTheDrawerShowsTheSignedInUser() {
        String email = userOnFile();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_account).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AccountActivity a = start(AccountActivity.class, intent);
        assertEquals("Alice", text(a, R.id.tv_user_name));
        assertEquals("England", text(a, R.id.tv_country_name));
        assertEquals("Northbridge FC", text(a, R.id.tv_team_name));
        assertEquals(email, text(a, R.id.tv_email));
        assertFalse(a.isFinishing());
        click(a, R.id.btn_nav_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j26TheAccountScreenClosesWithoutAUserOrItsNode() {
        assertTrue(start(AccountActivity.class, null).isFinishing());
        // signedIn creates the auth user only and writes no node, which is the second case.
        signedIn(email());
        assertTrue(start(AccountActivity.class, null).isFinishing());
    }

    @Test
    public void j27EditNameAndCountryShowsOnTheAccountScreen() {
        userOnFile();
        AccountActivity a = start(AccountActivity.class, null);
        click(a, R.id.btn_edit_account);
        assertEquals("Alice", ((TextView) v(a, R.id.tie_name)).getText().toString());
        Spinner countries = (Spinner) v(a, R.id.sp_countries);
        // "Select", then the countries by name; the user's country is chosen.
        assertEquals(3, countries.getCount());
        // England sorts before Germany, so after "Select" at 0 England is at 1 and Germany at 2,
        // the position picked further down.
        assertEquals(1, countries.getSelectedItemPosition());

        type(a, R.id.tie_name, "Al");
        click(a, R.id.btn_save);
        assertEquals(a.getString(R.string.error_name_too_short), error(a, R.id.til_name));
        type(a, R.id.tie_name, "");
        click(a, R.id.btn_save);
        assertEquals(a.getString(R.string.error_required), error(a, R.id.til_name));

        // "Select" keeps the country.
        type(a, R.id.tie_name, "Alicia");
        countries.setSelection(0);
        idle();
        click(a, R.id.btn_save);
        // An empty back stack shows the edit fragment was popped after a successful save.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Alicia", text(a, R.id.tv_user_name));
        assertEquals("England", text(a, R.id.tv_country_name));
        click(a, R.id.btn_edit_account);
        ((Spinner) v(a, R.id.sp_countries)).setSelection(2);
        idle();
        click(a, R.id.btn_save);
        assertEquals("Germany", text(a, R.id.tv_country_name));
    }

    @Test
    public void j28ChooseAnAvatarSavesItsPath() {
        userOnFile();
        String uid = auth.getCurrentUser().getUid();
        AccountActivity a = start(AccountActivity.class, null);
        click(a, R.id.btn_edit_image);
        View screen = a.getWindow().getDecorView();
        assertEquals(2, rows(screen, R.id.rv_avatar_list));
        // Row 1 is the second path in the list, so "a2.png" is expected.
        clickRow(screen, R.id.rv_avatar_list, 1, R.id.iv_avatar);
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("a2.png", latest(new AccountRepository().getUser(uid)).getImage_path());
    }

    @Test
    public void j29ChangeEmailReauthenticatesAndShowsTheNewEmail() {
        // The taken address is made first, because account() signs out and userOnFile must leave
        // its own user signed in.
        String taken = account();
        userOnFile();
        AccountActivity a = start(AccountActivity.class, null);
        // Tapping the email label opens the change-email form.
        click(a, R.id.tv_label_email);
        click(a, R.id.btn_save);
        assertEquals(a.getString(R.string.error_required), error(a, R.id.til_email));
        assertEquals(a.getString(R.string.error_required), error(a, R.id.til_password));
        type(a, R.id.tie_email, "new@example.com");
        type(a, R.id.tie_password, "wrong-password");
        click(a, R.id.btn_save);
        assertEquals(a.getString(R.string.error_email_password_do_not_match), error(a, R.id.til_email));
        type(a, R.id.tie_email, taken);
        type(a, R.id.tie_password, PW);
        click(a, R.id.btn_save);
        assertEquals(a.getString(R.string.error_email_already_in_use), error(a, R.id.til_email));

        String fresh = email();
        type(a, R.id.tie_email, fresh);
        // The password field still holds PW from the previous attempt, so only the email changes.
        click(a, R.id.btn_save);
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(fresh, text(a, R.id.tv_email));
        assertEquals(fresh, auth.getCurrentUser().getEmail());
    }

    @Test
    public void j30ChangePasswordChecksTheCurrentAndTheNewOne() {
        String email = userOnFile();
        AccountActivity a = start(AccountActivity.class, null);
        click(a, R.id.btn_change_password);
        click(a, R.id.btn_save);
        assertEquals(a.getString(R.string.error_required), error(a, R.id.til_current_password));
        assertEquals(a.getString(R.string.error_required), error(a, R.id.til_new_password));
        type(a, R.id.tie_current_password, "wrong-password");
        type(a, R.id.tie_new_password, "secret2");
        click(a, R.id.btn_save);
        assertEquals(a.getString(R.string.error_email_password_do_not_match), error(a, R.id.til_current_password));
        type(a, R.id.tie_current_password, PW);
        type(a, R.id.tie_new_password, "123");
        click(a, R.id.btn_save);
        assertEquals(a.getString(R.string.error_password_weak), error(a, R.id.til_new_password));

        type(a, R.id.tie_new_password, "secret2");
        click(a, R.id.btn_save);
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        // Signing out and back in with the new password shows the change reached the auth account,
        // not just the screen.
        auth.signOut();
        assertTrue(auth.signInWithEmailAndPassword(email, "secret2").isSuccessful());
    }

    @Test
    public void j31TheFavouriteTeamChosenFromTheAccountScreenShowsOnReturn() {
        userOnFile();
        // Built with a controller so the account screen can be paused, stopped and resumed around
        // the selection screen.
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity a = controller.get();
        click(a, R.id.tv_label_favorite_team);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Pausing and stopping before the selection screen opens means the new team can only
        // appear through the start and resume below.
        controller.pause().stop();

        FavoriteTeamSelectActivity select = start(FavoriteTeamSelectActivity.class, intent);
        clickRow(select.getWindow().getDecorView(), R.id.rv_teams_list, 0, 0); // Eastvale United
        assertTrue(select.isFinishing());

        controller.start().resume();
        idle();
        assertEquals("Eastvale United", text(a, R.id.tv_team_name));
    }
}
