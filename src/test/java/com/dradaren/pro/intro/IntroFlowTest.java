/*
 * Drives the intro screens end to end under Robolectric: sign-up with profile completion, log-in,
 * password reset through a mail link, Facebook and guest entry, and the error paths of the profile
 * screen. Each test starts from freshApp and taps and types through the IntroTestSupport helpers.
 * Screen changes are followed through the shadows' queues of started activities, and results are
 * fed back with receiveResult where a screen was started for one. Server state is checked with
 * direct calls, and background work is awaited by polling.
 */
package com.dradaren.pro.intro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.profile.CountrySelector;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.test.TestBackend;
import com.dradaren.pro.util.AppMode;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import static com.dradaren.pro.intro.IntroTestSupport.*;
import static com.dradaren.pro.test.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the intro screens, from the launcher activity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntroFlowTest {

    @Before
    public void setUp() throws Exception {
        // Every test begins from freshApp, so none depends on the order in which the tests run.
        freshApp();
    }

    /**
     * setup() brings the launcher activity to resumed with its layout inflated.
     */
    private static IntroActivity intro() {
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    /**
     * Polls until an activity start is queued, then pops it; the waitFor result is ignored, so a
     * timeout shows up as the assertNotNull failure.
     */
    private static Intent waitStarted(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    /**
     * Opens the log-in form, fills in both fields and taps log in without waiting; callers wait
     * for the outcome themselves.
     */
    private static IntroActivity logIn(String email, String password) {
        IntroActivity intro = intro();
        click(intro, R.id.intro_btnSignUp);              // "Already have an account? Log in"
        type(intro, R.id.intro_login_editEmail, email);
        type(intro, R.id.intro_login_editPassword, password);
        click(intro, R.id.intro_login_btnLogin);
        return intro;
    }

    @Test
    public void signUpCompletesProfileAndOpensDashboard() throws Exception {
        String email = newEmail();
        IntroActivity intro = intro();
        click(intro, R.id.intro_btnLoginEmail);          // "Sign up with email"
        // The one name typed at sign-up is expected to come back on the next screen split into a
        // first name and a last name.
        type(intro, R.id.intro_signup_editFirstName, "Carissa Moore");
        type(intro, R.id.intro_signup_editEmail, email);
        type(intro, R.id.intro_signup_editPassword, "aloha-1234");
        click(intro, R.id.intro_signup_btnSignUp);

        // A successful sign-up opens CompleteInfo with the new user's id as an extra.
        Intent next = waitStarted(intro);
        assertEquals(CompleteInfo.class.getName(), next.getComponent().getClassName());
        int userId = next.getIntExtra(CompleteInfo.EXTRA_USER_ID, 0);
        assertTrue(userId > 0);

        CompleteInfo info = Robolectric.buildActivity(CompleteInfo.class, next).setup().get();
        // The name fields are filled only once the profile has loaded, hence the wait.
        assertTrue(waitFor(() -> text(info, R.id.complete_info_editFirstname).equals("Carissa")));
        assertEquals("Moore", text(info, R.id.complete_info_editLastname));

        // country from the country list
        click(info, R.id.complete_info_txtCountryValue);
        // The country row starts CountrySelector for a result, and that intent is reused to build
        // the selector.
        ShadowActivity.IntentForResult countryRequest = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(CountrySelector.class.getName(), countryRequest.intent.getComponent().getClassName());
        CountrySelector selector = Robolectric.buildActivity(CountrySelector.class, countryRequest.intent).setup().get();
        RecyclerView list = selector.findViewById(R.id.country_selector_listCountries);
        // Waits until the list has items and has laid out rows, so a row's text view exists.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0));
        // Both the read and the click use the first view with that id, the first country row.
        String country = text(selector, R.id.country_selector_row_txtCountry);
        selector.findViewById(R.id.country_selector_row_txtCountry).performClick();
        // Picking a country finishes the selector and puts the choice in its result.
        assertTrue(selector.isFinishing());
        Intent picked = shadowOf(selector).getResultIntent();
        int countryId = ((com.dradaren.pro.database.Country) picked.getSerializableExtra(CountrySelector.EXTRA_COUNTRY)).getId();
        // The result is handed back to CompleteInfo by hand, as the system would do after the
        // selector closes.
        shadowOf(info).receiveResult(countryRequest.intent, Activity.RESULT_OK, picked);
        assertEquals(country, text(info, R.id.complete_info_txtCountryValue));

        // local spot, as the spot map hands it back
        click(info, R.id.complete_info_txtSpot);
        // The spot row starts the Map screen for a result, which the test answers with spot 3
        // instead of driving the map.
        ShadowActivity.IntentForResult spotRequest = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Map.class.getName(), spotRequest.intent.getComponent().getClassName());
        Spot spot = new Spot();
        spot.setId(3);
        spot.setName("Zarautz");
        shadowOf(info).receiveResult(spotRequest.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SPOT", spot));
        assertEquals("Zarautz", text(info, R.id.complete_info_txtSpot));

        click(info, R.id.complete_info_btnSaveChanges);
        // Saving opens the dashboard, and only once.
        assertEquals(Dashboard.class.getName(), waitStarted(info).getComponent().getClassName());
        assertNull("a second dashboard was started", shadowOf(info).getNextStartedActivity());

        // Reads the profile from the server with the stored token to confirm what was saved.
        JsonObject profile = call("GET", "sport/1/profile/" + userId + "/", null, TokenManager.getInstance().getToken());
        assertEquals(countryId, profile.getAsJsonObject("user").get("country").getAsInt());
        // The chosen spot's id 3 is expected as the string "3" somewhere in the profile's
        // features.
        assertTrue(profile.get("features").toString().contains("\"3\""));
    }

    @Test
    public void logInOpensDashboardAndStoresProfile() throws Exception {
        String email = newEmail();
        // The account exists only on the server, and the app has not logged in yet.
        int userId = register(email, "pipeline-99").getAsJsonObject("user").get("id").getAsInt();

        IntroActivity intro = logIn(email, "pipeline-99");
        assertEquals(Dashboard.class.getName(), waitStarted(intro).getComponent().getClassName());
        // A successful log-in finishes the intro and leaves a valid token and the logged-in mode.
        assertTrue(intro.isFinishing());
        assertTrue(TokenManager.getInstance().isValidToken());
        assertTrue(AppMode.getInstance().isModeUserLogged());

        AtomicReference<Profile> stored = new AtomicReference<>();
        // Keeps whatever profile the repository returns; failures are ignored and the poll simply
        // tries again.
        ResponseListener<Profile> read = new ResponseListener<Profile>() {
            @Override public void responseSuccessful(Profile p) { stored.set(p); }
            @Override public void responseFailed(APIError error) { }
        };
        // The profile is written on a background thread while the dashboard opens, so it is read until it is in.
        assertTrue(waitFor(() -> {
            if (stored.get() != null && stored.get().getUser() != null) return true;
            intro.userRepository.getCurrentProfile(read);
            return false;
        }));
        assertEquals(userId, stored.get().getUser().getId());
        assertEquals(email, stored.get().getUser().getEmail());
    }

    @Test
    public void logInRemovesThePasswordAnOldVersionStored() throws Exception {
        String email = newEmail();
        register(email, "pipeline-99");
        android.content.SharedPreferences preferences = android.preference.PreferenceManager
                .getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        // An email and password are stored under the keys EMAIL and PASS before the log-in.
        preferences.edit().putString("EMAIL", email).putString("PASS", "pipeline-99").commit();

        IntroActivity intro = logIn(email, "pipeline-99");
        assertEquals(Dashboard.class.getName(), waitStarted(intro).getComponent().getClassName());
        // After the log-in both keys are gone from the default preferences.
        assertFalse(preferences.contains("EMAIL"));
        assertFalse(preferences.contains("PASS"));
    }

    @Test
    public void wrongOrMissingPasswordShowsTheAppsMessage() throws Exception {
        String email = newEmail();
        register(email, "pipeline-99");

        IntroActivity intro = logIn(email, "not-my-password");
        // A wrong password gets the server's refusal, shown in the popup with the tag "login".
        assertTrue(waitFor(() -> popup(intro, "login") != null));
        assertEquals(str(R.string.INTRO_INVALID_EMAIL_PASSWORD), popup(intro, "login"));
        // No screen is started and no token is kept.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(TokenManager.getInstance().isValidToken());

        // The empty-password message is read back without waiting, so it must be shown during the
        // tap itself.
        IntroActivity empty = logIn(email, "");
        assertEquals(str(R.string.INTRO_PROVIDE_YOUR_PASSWORD), popup(empty, "GLPopup"));
    }

    @Test
    public void forgotPasswordThenResetLinkSetsANewPassword() throws Exception {
        String email = newEmail();
        register(email, "old-password");

        IntroActivity intro = intro();
        click(intro, R.id.intro_btnSignUp);
        type(intro, R.id.intro_login_editEmail, email);
        click(intro, R.id.intro_login_btnForgotPassword);
        // The email typed in the log-in form is carried over into the reminder form.
        assertEquals(email, text(intro, R.id.intro_remind_editEmail));
        click(intro, R.id.intro_remind_btnRemindMe);
        assertTrue(waitFor(() -> popup(intro, "GLPopup") != null));
        assertEquals(str(R.string.RESET_PASSWORD_EMAIL_SENT), popup(intro, "GLPopup"));

        // lastMail returns the link from the newest mail the backend sent to this address.
        String link = lastMail(email);
        assertNotNull("the backend sent no mail", link);
        // The link must resolve to the activity that opens the app from mail or push.
        assertEquals("com.dradaren.pro.util.OpenAppFromEmailOrPush", resolve(link));
        Activity opener = Robolectric.buildActivity(com.dradaren.pro.util.OpenAppFromEmailOrPush.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // That activity passes the link on to ResetPasswordActivity.
        Intent reset = shadowOf(opener).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());

        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        type(screen, R.id.reset_password_editNewPassword, "new-password");
        type(screen, R.id.reset_password_editRepeatNewPassword, "new-password");
        click(screen, R.id.reset_password_btnSend);
        // A matching pair of new passwords logs the user in and opens the dashboard.
        assertEquals(Dashboard.class.getName(), waitStarted(screen).getComponent().getClassName());

        // A direct login call with the old password is now refused with status 400.
        assertEquals(400, call("POST", "auth/login/", "{\"email\":\"" + email + "\",\"password\":\"old-password\"}", null).get("_status").getAsInt());
        IntroActivity again = logIn(email, "new-password");
        assertEquals(Dashboard.class.getName(), waitStarted(again).getComponent().getClassName());
    }

    @Test
    public void facebookLoginThatDoesNotCompleteStaysOnIntro() throws Exception {
        IntroActivity intro = intro();
        click(intro, R.id.intro_txtLoginFacebook);
        // The Facebook button starts the SDK's FacebookActivity for a result.
        ShadowActivity.IntentForResult facebook = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // A cancelled result with no data, as when the user backs out.
        shadowOf(intro).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // started() must list only the Facebook activity, so no screen followed the cancel.
        assertEquals(java.util.List.of("com.facebook.FacebookActivity"), started());   // nothing after it
        assertFalse(intro.isFinishing());
        assertFalse(TokenManager.getInstance().isValidToken());
    }

    @Test
    public void skipOpensTheSpotMapAsGuest() throws Exception {
        IntroActivity intro = intro();
        // Skipping log-in starts the spot map at once, with no wait needed.
        click(intro, R.id.intro_btnSkipLogin);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(Map.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(AppMode.getInstance().isModeGuest());
    }

    @Test
    public void aFacebookTokenNotFromLoginLeavesTheIntroUsable() throws Exception {
        // a token that another screen obtained, so facebook_login_enabled stays false: no Facebook login to the app
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-token", "fb-app", "10001",
                null, null, null, null, null, null));
        // try/finally clears the SDK's current token even if an assertion fails, since that token
        // is process-wide and would reach later tests.
        try {
            IntroActivity intro = intro();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The intro does not log in with this token: the refresh spinner is off and the email
            // button stays enabled.
            assertFalse(((com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout) intro.findViewById(R.id.intro_refreshLayout)).isRefreshing());
            assertTrue(intro.findViewById(R.id.intro_btnLoginEmail).isEnabled());
        } finally {
            com.facebook.AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void savingWithoutALoadedProfileShowsAnErrorInsteadOfCrashing() throws Exception {
        CompleteInfo info = Robolectric.buildActivity(CompleteInfo.class).setup().get();   // no user id: no profile
        // A spot and a first name are filled in so that the save is attempted with only the
        // profile missing.
        Spot spot = new Spot();
        spot.setId(3);
        spot.setName("Zarautz");
        click(info, R.id.complete_info_txtSpot);
        ShadowActivity.IntentForResult spotRequest = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(spotRequest.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SPOT", spot));

        type(info, R.id.complete_info_editFirstname, "Carissa");
        click(info, R.id.complete_info_btnSaveChanges);
        // Without a profile, the save shows the generic error popup and starts no screen.
        assertEquals(str(R.string.UTILS_AN_ERROR_HAS_OCCURRED), popup(info, "GLPopup"));
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void birthDateTapWithoutALoadedProfileDoesNothing() throws Exception {
        CompleteInfo info = Robolectric.buildActivity(CompleteInfo.class).setup().get();   // no user id: no profile
        click(info, R.id.complete_info_txtDateOfBirthValue);
        // No date picker fragment is added when there is no profile.
        assertTrue(info.getSupportFragmentManager().getFragments().isEmpty());
    }
}
