/*
 * Robolectric tests drive the settings screens end to end against a freshly signed-up server
 * account: each test calls SignedInUser.signUp, builds a screen activity, clicks its views, then
 * checks the outcome in two places. In the app it looks at the Room profile, the token, shared
 * preferences, the dialogs shown and the activities started. On the server it looks at the
 * account's data or tries to log in. Outcomes that arrive asynchronously are polled through
 * SignedInUser.await, and openFromSettings reaches a screen the way a user would, through its row
 * on the main Settings screen.
 */
package com.dradaren.pro.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.alerts.NotificationDetails;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.intro.IntroActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import static com.dradaren.pro.settings.SignedInUser.await;
import static com.dradaren.pro.settings.SignedInUser.canLogIn;
import static com.dradaren.pro.settings.SignedInUser.currentProfile;
import static com.dradaren.pro.settings.SignedInUser.dialog;
import static com.dradaren.pro.settings.SignedInUser.findText;
import static com.dradaren.pro.settings.SignedInUser.repository;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens a settings row and starts the screen it asks for. */
    private static <T extends android.app.Activity> T openFromSettings(int rowId, Class<T> screen) {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(rowId).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once; the assertion fails if the row started a different screen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The target is built with the captured intent, so any extras the settings row put on it
        // reach the screen as they would on a device.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void heightsInFeetAreSavedAndShownInTheAlertScreen() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        SettingsUnits units = openFromSettings(R.id.settings_layoutUnits, SettingsUnits.class);
        View feet = units.findViewById(R.id.settings_units_radioFeet);
        // Waits until the feet button has a click listener before clicking it.
        assertTrue(await(feet::hasOnClickListeners));
        // A freshly signed-up user starts in metres, so the click below is a real change and not a
        // no-op.
        assertTrue("a new user's metres", ((RadioButton) units.findViewById(R.id.settings_units_radioMeters)).isChecked());
        feet.performClick();
        ((BasicMenu) units.findViewById(R.id.settings_units_basicMenu)).getButtonLeft().performClick();
        // The screen finishing is the sign that the save call returned.
        assertTrue("saved", await(units::isFinishing));

        // the screen closes on the server's answer; the profile it returns reaches Room a moment later
        assertTrue("kept in feet", await(() -> {
            // Any failure reading the profile is rethrown as an AssertionError, so it fails the
            // test with its cause instead of being swallowed by the polling.
            try {
                return "ft".equals(currentProfile().getHeightUnit());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // Walks the profile's features array on the server. Only an entry named heightunit is
        // checked, and its first value must be 2 after choosing feet.
        for (JsonElement f : me.get("/sport/1/profile/" + me.id + "/").getAsJsonObject().getAsJsonArray("features")) {
            if ("heightunit".equals(f.getAsJsonObject().get("feature").getAsString())) {
                assertEquals("2", f.getAsJsonObject().getAsJsonArray("value").get(0).getAsString());
            }
        }
        NotificationDetails alert = Robolectric.buildActivity(NotificationDetails.class).setup().get();
        // A fresh alert details screen must pick the stored unit up, so some view inside the swell
        // height field must come to show the ft text.
        assertTrue("swell height in feet", await(() -> findText(alert.findViewById(R.id.notification_details_fieldSwellHeight), "ft") != null));
    }

    @Test
    public void passwordChangesOnlyWithTheRightCurrentPassword() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        SettingsChangePasswordActivity screen = Robolectric.buildActivity(SettingsChangePasswordActivity.class).setup().get();
        EditText current = screen.findViewById(R.id.change_password_editCurrentPassword);
        EditText fresh = screen.findViewById(R.id.change_password_editNewPassword);
        SignedInUser.settle();

        current.setText("not-my-password");
        fresh.setText("newpassword456");
        screen.findViewById(R.id.change_password_btnSave).performClick();
        // A wrong current password must end in the app's dialog carrying the invalid-old-password
        // message, and must leave the old password working on the server.
        assertTrue("the app's message", await(() -> dialog(screen) != null));
        assertEquals(screen.getString(R.string.CHANGE_PASSWORD_OLD_PASSWORD_NOT_VALID_ERROR),
                ((TextView) dialog(screen).findViewById(R.id.alert_dialog_txtBody)).getText().toString());
        assertTrue(canLogIn(me.email, me.password));

        // The new password field still holds the earlier text, so only the current password
        // changes for the second attempt.
        current.setText(me.password);
        screen.findViewById(R.id.change_password_btnSave).performClick();
        assertTrue(await(screen::isFinishing));
        // After a successful change the new password logs in and the old one no longer does.
        assertTrue(canLogIn(me.email, "newpassword456"));
        assertFalse(canLogIn(me.email, me.password));
    }

    @Test
    public void logOutReturnsToTheIntroWithTheUsersDataCleared() throws Exception {
        SignedInUser.signUp();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.settings_layoutLogout).performClick();
        // Logging out asks for confirmation first; the test waits for the dialog and then presses
        // its OK button.
        assertTrue(await(() -> dialog(settings) != null));
        dialog(settings).findViewById(R.id.alert_dialog_btnOk).performClick();

        ShadowActivity shadow = shadowOf(settings);
        assertTrue("intro started", await(() -> {
            // peekNextStartedActivity leaves the intent queued, so the check can run again on each
            // poll without losing it.
            Intent next = shadow.peekNextStartedActivity();
            return next != null && IntroActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        assertTrue(settings.isFinishing());
        // Logging out must clear the token, the Room profile and the password stored under
        // profile_pass in shared preferences.
        assertNull(TokenManager.getInstance().getToken());
        assertNull(currentProfile());
        assertNull(repository(SharedPreferences.class).getString("profile_pass", null));
    }

    @Test
    public void deletedAccountGoesBackToTheIntroAndCanNoLongerLogIn() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        SettingsDeleteAccount screen = Robolectric.buildActivity(SettingsDeleteAccount.class).setup().get();
        SignedInUser.settle();
        screen.findViewById(R.id.settings_delete_account_btnCloseAccount).performClick();
        assertTrue(await(() -> dialog(screen) != null));
        // Confirms closing the account in the dialog. The account must then be unable to log in,
        // and the local profile must be gone.
        dialog(screen).findViewById(R.id.alert_dialog_btnOk).performClick();

        assertTrue("intro started", await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && IntroActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        assertFalse(canLogIn(me.email, me.password));
        assertNull(currentProfile());
    }

    @Test
    public void feedbackSentIsStoredByTheServer() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        SettingsFeedback feedback = openFromSettings(R.id.settings_layoutSendFeedback, SettingsFeedback.class);
        String text = "The tide chart is upside down " + UUID.randomUUID();
        SignedInUser.settle();
        // an empty comment keeps the screen and sends nothing
        feedback.findViewById(R.id.settings_feedback_btnSaveChanges).performClick();
        SignedInUser.settle();
        assertFalse(feedback.isFinishing());
        assertEquals(0, me.get("/sport/1/feedbacks/").getAsJsonArray().size());

        // Picks the error feedback kind, which the server must then store as type 3.
        feedback.findViewById(R.id.settings_feedback_radioError).performClick();
        ((EditText) feedback.findViewById(R.id.settings_feedback_editComments)).setText(text);
        feedback.findViewById(R.id.settings_feedback_btnSaveChanges).performClick();
        assertTrue("sent", await(feedback::isFinishing));
        // Only one feedback was ever sent, so it sits at index 0.
        JsonElement sent = me.get("/sport/1/feedbacks/").getAsJsonArray().get(0);
        assertEquals(text, sent.getAsJsonObject().get("description").getAsString());
        assertEquals("an error report", 3, sent.getAsJsonObject().get("type").getAsInt());
    }

    /** A profile the app cannot read (none stored) is reported when the screen opens, not first on Save. */
    @Test
    public void passwordScreenReportsAnUnreadableProfile() throws Exception {
        SignedInUser.signUp();
        GlassyDatabase db = repository(GlassyDatabase.class);
        // Empties the profile table on the io scheduler and blocks until it is done, so the screen
        // opens with no profile stored; Room rejects such queries on the main thread unless told
        // otherwise.
        Completable.fromAction(() -> db.profileDao().deleteAll()).subscribeOn(Schedulers.io()).blockingAwait();

        SettingsChangePasswordActivity screen = Robolectric.buildActivity(SettingsChangePasswordActivity.class).setup().get();
        // The generic error dialog must appear on opening alone, before Save is tapped.
        assertTrue(await(() -> dialog(screen) != null));
        assertEquals(screen.getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED),
                ((TextView) dialog(screen).findViewById(R.id.alert_dialog_txtBody)).getText().toString());
    }
}
