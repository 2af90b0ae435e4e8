/*
 * Checks that deep links from emails, pushes and shared web or app links land on the right screen.
 * Each link goes through open, which asks resolve for the activity the manifest maps it to, builds
 * that activity with an ACTION_VIEW intent carrying the link, and returns it. A test can then
 * assert both which opener class handled the link and what it started. When an opener puts a
 * target over the dashboard, the newest intent is taken with getNextStartedActivity and the others
 * are listed by started().
 */
package com.dradaren.pro.link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.friends.Friends;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.intro.ResetPasswordActivity;
import com.dradaren.pro.profile.ProfileActivity;
import com.dradaren.pro.social.SocialTestSupport;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.sessions.SessionDetails;
import com.dradaren.pro.sessions.SessionIntentFactory;
import com.dradaren.pro.util.OpenAppFromEmailOrPush;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dradaren.pro.intro.IntroTestSupport.*;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.test.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Links from emails, pushes and shares open the right screen, as the manifest routes them. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Before
    public void setUp() throws Exception {
        // Each test begins from a fresh app, so the friends test starts logged out.
        freshApp();
    }

    /** Opens the link with the activity the manifest picks; returns it. */
    private static Activity open(String link) throws Exception {
        // An unknown class name from resolve makes Class.forName throw, and a mapped class that is
        // not an Activity fails in asSubclass, so a wrong manifest route fails here.
        Class<? extends Activity> target = Class.forName(resolve(link)).asSubclass(Activity.class);
        // Starts are cleared first, so started() reports only what this link caused.
        clearStarted();
        return Robolectric.buildActivity(target, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    @Test
    public void resetPasswordLinkOpensResetScreenWithCode() throws Exception {
        // The code and the user id come from the path segments after their keys.
        Activity opener = open("glassy://resetpassword/code/ab12cd/user_id/77");
        assertTrue(opener instanceof OpenAppFromEmailOrPush);
        Intent reset = shadowOf(opener).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("ab12cd", reset.getStringExtra(ResetPasswordActivity.EXTRA_CODE));
        // getIntExtra falls back to 0, so the 77 shows the id was parsed as a number.
        assertEquals(77, reset.getIntExtra(ResetPasswordActivity.EXTRA_USER_ID, 0));

        // The error form opens no screen: the opener finishes itself and shows the expired-code
        // advice as a toast.
        Activity expired = open("glassy://resetpassword/error/CODE_EXPIRED");
        assertTrue(expired.isFinishing());
        assertEquals(str(com.dradaren.pro.R.string.RESET_PASSWORD_CODE_EXPIRED_ADVICE), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendsLinkNeedsALoggedInUser() throws Exception {
        // Logged out, the friends link stops at the intro screen and nothing else is started.
        open("glassy://friends");
        assertEquals(List.of(IntroActivity.class.getName()), started());

        String email = newEmail();
        register(email, "pipeline-99");
        logInThroughIntro(email, "pipeline-99");
        open("glassy://friends");
        // Logged in, the dashboard is started before Friends, so going back from Friends leads to
        // the dashboard.
        assertEquals(List.of(Dashboard.class.getName(), Friends.class.getName()), started());
    }

    @Test
    public void sharedSessionLinksOpenTheSession() throws Exception {
        // A shared web link is handled by a different opener than the custom-scheme links.
        Activity web = open("https://surflog.example/surf-session/42");
        assertTrue(web instanceof OpenAppFromGlassyLink);
        Intent session = shadowOf(web).getNextStartedActivity();   // the newest: the session over the dashboard
        assertEquals(SessionDetails.class.getName(), session.getComponent().getClassName());
        // Once the newest intent is taken, only the dashboard is left, which puts the session over
        // it.
        assertEquals(List.of(Dashboard.class.getName()), started());
        // The session id 42 comes from the last path segment and travels as a parcelable Session.
        assertEquals(42, ((Session) session.getParcelableExtra(SessionIntentFactory.EXTRA_SESSION)).getId());

        Activity facebook = open("fb://applink?ref=feed&target_url=https://surflog.example/surf-session/43");
        assertTrue(facebook instanceof OpenAppFromFacebookLink);
        assertEquals(List.of(Dashboard.class.getName(), SessionDetails.class.getName()), started());
    }

    @Test
    public void userLinkOpensThatUsersProfile() throws Exception {
        // Lia is a separate server account; only her id goes into the link, and her full name is
        // what the profile must show.
        SocialTestSupport.Account lia = SocialTestSupport.register("Lia", "Linked");
        String email = newEmail();
        register(email, "pipeline-99");
        logInThroughIntro(email, "pipeline-99");
        Activity opener = open("glassy://user/" + lia.id);
        Intent profile = shadowOf(opener).getNextStartedActivity();   // the newest: the profile over the dashboard
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(List.of(Dashboard.class.getName()), started());
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        // The profile loads asynchronously, so each poll lays the views out again before looking
        // for the name.
        assertTrue(waitFor(() -> { layout(screen); return findText(screen.getWindow().getDecorView(), lia.fullName()) != null; }));
    }
}
