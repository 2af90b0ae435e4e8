/*
 * Checks the session rules the login flow depends on, against the test backend: how long a token
 * lasts, that it is read back in a new process, that an app start with an expired or
 * server-rejected token logs in again without asking, that skipping login sets guest mode until a
 * real login, and that a failed password reminder stops the spinner. setUp gives every test a
 * fresh app and its own newly registered account. logIn drives the intro screens with that account
 * and is the usual first step. Token state is read and forced through the TokenManager singleton,
 * and redirects are read from Robolectric's record of started activities.
 */
package com.dradaren.pro.intro;

import android.content.Intent;

import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.AppMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;

import static com.dradaren.pro.intro.IntroTestSupport.*;
import static com.dradaren.pro.test.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The token and mode rules the log-in jobs rest on: expiry, silent relogin, guest mode, and the forgot-password error path. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    /**
     * Address of the account registered in setUp; logIn types it and the forgot-password test
     * builds an unknown address from it, so no two tests share a user.
     */
    private String email;

    @Before
    public void setUp() throws Exception {
        // Runs before registering, so the account is created in the app state the test then uses.
        freshApp();
        email = newEmail();
        // The password must match the one logIn types, or every login-based test fails at its
        // first waitFor.
        register(email, "pipeline-99");
    }

    /** Logs in through the intro screens and returns once the dashboard has been started. */
    private IntroActivity logIn() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The button with the sign-up id is what brings up the login fields that are typed into
        // next.
        click(intro, R.id.intro_btnSignUp);
        type(intro, R.id.intro_login_editEmail, email);
        type(intro, R.id.intro_login_editPassword, "pipeline-99");
        click(intro, R.id.intro_login_btnLogin);
        // The boolean from waitFor is asserted, so a login that never leaves the intro fails here;
        // peeking leaves the started intent in place for callers to read.
        assertTrue(waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
        return intro;
    }

    @Test
    public void tokenLastsAsTheServerSaysAndSurvivesARestart() throws Exception {
        logIn();
        TokenManager tokens = TokenManager.getInstance();
        // expirationDate is private and read by reflection, so renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field expiry = TokenManager.class.getDeclaredField("expirationDate");
        expiry.setAccessible(true);
        long left = ((Date) expiry.get(tokens)).getTime() - System.currentTimeMillis();
        // 16200_000 ms is 4.5 hours, and the expiry may be off by less than two minutes: left =
        // 16,150,000 gives a difference of 50,000 and passes.
        assertTrue("expiry " + left + " ms ahead", Math.abs(left - 16200_000L) < 120_000);

        String token = tokens.getToken();
        freshApp();                                      // a new process reads the token back
        assertTrue(TokenManager.getInstance().isValidToken());
        assertEquals(token, TokenManager.getInstance().getToken());

        // An expiry one second in the past keeps the same token string but must make isValidToken
        // false, so only the date check is tested.
        TokenManager.getInstance().setTokenAndExpirationDate(token, new Date(System.currentTimeMillis() - 1000));
        assertFalse(TokenManager.getInstance().isValidToken());
        // After clearing, getToken must be null rather than the stale string.
        TokenManager.getInstance().clearToken();
        assertNull(TokenManager.getInstance().getToken());
    }

    @Test
    public void appStartGoesToDashboardAndRelogsInSilentlyWhenTheTokenExpired() throws Exception {
        logIn();
        String old = TokenManager.getInstance().getToken();
        // A second intro start with a valid token must go straight to the dashboard without any
        // input.
        clearStarted();
        IntroActivity start = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(start).peekNextStartedActivity() != null));
        assertEquals(Dashboard.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // The intro finishes itself, so it does not stay under the dashboard.
        assertTrue(start.isFinishing());
        assertEquals(old, TokenManager.getInstance().getToken());      // a valid token is kept

        // Forcing the expiry into the past makes the next start take the silent relogin path.
        TokenManager.getInstance().setTokenAndExpirationDate(old, new Date(System.currentTimeMillis() - 1000));
        clearStarted();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
        assertEquals(Dashboard.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TokenManager.getInstance().isValidToken());
        // A different token shows the relogin fetched a new one instead of reviving the expired
        // one.
        assertNotEquals(old, TokenManager.getInstance().getToken());
    }

    @Test
    public void tokenRejectedByServerOpensReloginWhichLogsInAgain() throws Exception {
        IntroActivity intro = logIn();
        String old = TokenManager.getInstance().getToken();
        // The app still holds the token locally, so the next authenticated call is the one the
        // server rejects.
        call("POST", "auth/logout/", "{\"uuid\":\"x\"}", old);   // the server forgets the token

        // The user id is read from the default preference file (package name plus "_preferences",
        // mode 0 = private); 0 if it was never stored.
        int userId = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).getInt("user_id", 0);
        clearStarted();
        // Both callbacks are empty because only the side effect counts: the rejected call must
        // open the relogin screen.
        intro.userRepository.getProfileRemote(userId, new ResponseListener<Profile>() {
            @Override public void responseSuccessful(Profile p) { }
            @Override public void responseFailed(APIError error) { }
        });
        // The relogin start is read from the application's shadow, because the repository starts
        // it outside any activity.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReloginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals("login", relogin.getStringExtra(ReloginActivity.EXTRA_ACTION));
        assertEquals(email, relogin.getStringExtra(ReloginActivity.EXTRA_EMAIL));
        // The rejected token is already cleared when the relogin screen is started.
        assertNull(TokenManager.getInstance().getToken());

        // Built from the captured intent, the screen logs in again with the carried email and
        // finishes itself when done.
        ReloginActivity screen = Robolectric.buildActivity(ReloginActivity.class, relogin).setup().get();
        assertTrue(waitFor(screen::isFinishing));
        assertTrue(TokenManager.getInstance().isValidToken());
        assertNotEquals(old, TokenManager.getInstance().getToken());
    }

    @Test
    public void guestModeEndsWithLogin() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Skipping login must set guest mode and not logged-in mode.
        click(intro, R.id.intro_btnSkipLogin);
        assertTrue(AppMode.getInstance().isModeGuest());
        assertFalse(AppMode.getInstance().isModeUserLogged());

        // A later real login must switch the modes the other way round.
        logIn();
        assertFalse(AppMode.getInstance().isModeGuest());
        assertTrue(AppMode.getInstance().isModeUserLogged());
    }

    @Test
    public void forgotPasswordForUnknownEmailStopsLoading() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        click(intro, R.id.intro_btnSignUp);
        click(intro, R.id.intro_login_btnForgotPassword);
        // The "nobody-" prefix makes an address with no account, which is the error case tested
        // here.
        type(intro, R.id.intro_remind_editEmail, "nobody-" + email);
        click(intro, R.id.intro_remind_btnRemindMe);
        GLSwipeRefreshLayout loading = intro.findViewById(R.id.intro_refreshLayout);
        // Loading must already show right after the click, before the request returns.
        assertTrue(loading.isRefreshing());
        assertTrue(waitFor(() -> !loading.isRefreshing()));
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(intro.findViewById(R.id.intro_remind_btnRemindMe).isEnabled());
        assertNull(popup(intro, "GLPopup"));
    }
}
