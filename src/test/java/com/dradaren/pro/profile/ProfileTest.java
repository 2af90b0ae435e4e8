package com.dradaren.pro.profile;

import android.widget.EditText;
import android.widget.RadioButton;

import com.dradaren.pro.R;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.currentProfile;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void editedProfileIsSavedOnTheServerAndReadBack() throws Exception {
        Account ana = register("Ana", "Editor" + UUID.randomUUID().toString().substring(0, 4));
        loginApp(ana);

        ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class).setup().get();
        EditText firstname = edit.findViewById(R.id.profile_edit_editFirstname);
        assertTrue(await(() -> "Ana".contentEquals(firstname.getText())));
        firstname.setText("Anita");
        ((EditText) edit.findViewById(R.id.profile_edit_editDescription)).setText("Goofy footer from Mundaka");
        ((RadioButton) edit.findViewById(R.id.profile_edit_radioMale)).setChecked(false);
        ((RadioButton) edit.findViewById(R.id.profile_edit_radioFemale)).setChecked(true);
        edit.findViewById(R.id.profile_edit_btnSaveChanges).performClick();
        assertTrue(await(edit::isFinishing));

        JsonObject saved = ana.get("/sport/1/profile/" + ana.id + "/").getAsJsonObject();
        assertEquals("Anita", saved.getAsJsonObject("user").get("firstname").getAsString());
        assertEquals("female", saved.getAsJsonObject("user").get("gender").getAsString());
        assertEquals("Goofy footer from Mundaka", saved.get("description").getAsString());
        assertEquals("Anita", currentProfile().getUser().getFirstname());
    }
}
