/*
 * Checks under Robolectric that the app starts as its manifest says: the application object is a
 * MyApplication, the launcher intent resolves to IntroActivity, and that screen, once built and
 * its main looper idled, shows all four login controls.
 */
package com.dradaren.pro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradaren.pro.intro.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its manifest: MyApplication, then the launcher, which shows the login choices. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIsIntroActivityShowingTheLoginChoices() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Resolving through the package manager reads the manifest's launcher entry instead of
        // naming a class.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dradaren.pro");
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(IntroActivity.class.getName(), name);

        Activity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        // Runs work posted to the main looper during setup before visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.intro_txtLoginFacebook, R.id.intro_btnLoginEmail, R.id.intro_btnSignUp, R.id.intro_btnSkipLogin}) {
            View choice = intro.findViewById(id);
            // isShown needs the view and every ancestor to be visible and attached to a window.
            assertTrue(choice.isShown());
        }
    }
}
