/*
 * Robolectric tests of editing and showing a profile against the test backend. The first test
 * types changes into ProfileEdit, saves, and checks the server's JSON, the app's current profile
 * and a freshly opened editor. The second feeds a generated PNG through the editor's
 * activity-result path, saves, then checks that the profile screen shows a bitmap and that the
 * name lies within the header image. The third checks the default local spot of a bare Profile.
 */
package com.dradaren.pro.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.currentProfile;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend before each test, so registration and login have a server.
        TestBackend.start();
    }

    @Test
    public void editedProfileIsSavedOnTheServerAndReadBack() throws Exception {
        // Four characters of a random UUID make the surname differ between runs.
        Account ana = register("Ana", "Editor" + UUID.randomUUID().toString().substring(0, 4));
        loginApp(ana);

        ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class).setup().get();
        EditText firstname = edit.findViewById(R.id.profile_edit_editFirstname);
        // Edits are typed only after the loaded first name appears, so the load is done before the
        // changes are made.
        assertTrue(await(() -> "Ana".contentEquals(firstname.getText())));
        assertEquals("Regular", ((RadioButton) edit.findViewById(R.id.profile_edit_radioRegular)).getText().toString());
        assertEquals("Goofy", ((RadioButton) edit.findViewById(R.id.profile_edit_radioGoofy)).getText().toString());
        firstname.setText("Anita");
        ((EditText) edit.findViewById(R.id.profile_edit_editDescription)).setText("Goofy footer from Mundaka");
        ((EditText) edit.findViewById(R.id.profile_edit_editLocation)).setText("Bilbao");
        ((RadioButton) edit.findViewById(R.id.profile_edit_radioMale)).setChecked(false);
        ((RadioButton) edit.findViewById(R.id.profile_edit_radioFemale)).setChecked(true);
        // Saving ends with the editor finishing, which the next line waits for.
        edit.findViewById(R.id.profile_edit_btnSaveChanges).performClick();
        assertTrue(await(edit::isFinishing));

        // Reads the profile back from the server for sport 1 and this user's id.
        JsonObject saved = ana.get("/sport/1/profile/" + ana.id + "/").getAsJsonObject();
        assertEquals("Anita", saved.getAsJsonObject("user").get("firstname").getAsString());
        assertEquals("female", saved.getAsJsonObject("user").get("gender").getAsString());
        assertEquals("Goofy footer from Mundaka", saved.get("description").getAsString());
        // The app's own copy of the profile must show the new first name too.
        assertEquals("Anita", currentProfile().getUser().getFirstname());
        assertEquals("Bilbao", saved.getAsJsonObject("user").get("city").getAsString());
        // A new editor must load the saved city into its location field.
        ProfileEdit again = Robolectric.buildActivity(ProfileEdit.class).setup().get();
        assertTrue(await(() -> "Bilbao".contentEquals(((EditText) again.findViewById(R.id.profile_edit_editLocation)).getText())));
    }

    @Test
    public void uploadedPhotoShowsOnTheProfileAndTheNameLiesOnTheHeaderImage() throws Exception {
        Account ana = register("Ana", "Photo" + UUID.randomUUID().toString().substring(0, 4));
        loginApp(ana);
        // The image goes into the app's cache directory, standing in for a file chosen in the
        // gallery.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class).setup().get();
        assertTrue(await(() -> "Ana".contentEquals(((EditText) edit.findViewById(R.id.profile_edit_editFirstname)).getText())));
        // onActivityResult is called directly with a file Uri, so no picker activity is launched.
        edit.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));   // the gallery's pick
        edit.findViewById(R.id.profile_edit_btnSaveChanges).performClick();
        // Waits for the save, photo included, to finish before the profile is opened.
        assertTrue(await(edit::isFinishing));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileIntentFactory.createIntentForProfileWithNavigation(currentProfile())).setup().get();
        ImageView image = profile.findViewById(R.id.profile_image);
        // The image view holds a BitmapDrawable once the uploaded photo is loaded.
        assertTrue("photo shown", await(() -> { layout(profile); return image.getDrawable() instanceof BitmapDrawable; }));
        TextView name = findText(profile.getWindow().getDecorView(), "Ana Photo");
        View header = profile.findViewById(R.id.profile_imgBackground);
        // Both locations are screen coordinates, so they can be compared directly.
        int[] at = new int[2], nameAt = new int[2];
        header.getLocationOnScreen(at);
        name.getLocationOnScreen(nameAt);
        // The name's bottom edge must not pass the header's bottom edge: with the header at y 0
        // and 300 high, a name at y 250 and 40 high ends at 290 and passes.
        assertTrue("white name on the header image", nameAt[1] + name.getHeight() <= at[1] + header.getHeight());
    }

    @Test
    public void aProfileFromTheDatabaseWithoutFeaturesOrSpotHasTheDefaultLocalSpot() {
        Profile stored = new Profile();   // as the Profile table gives it: features and spot are not stored there
        // A Profile built empty still returns Mundaka as its local spot.
        assertEquals("Mundaka", stored.getLocalSpot().getName());
    }
}
