package com.dradaren.pro.glassyzone;

import com.dradaren.pro.R;
import com.dradaren.pro.settings.AndroidWearSettings;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dradaren.pro.test.TestBackend.waitFor;
import static com.dradaren.pro.social.SocialTestSupport.call;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WearPairTest {

    @Test
    public void pinTypedOnThePhoneAcceptsTheWatch() throws Exception {
        TestBackend.start();
        Account me = register("Wes", "Watch");
        loginApp(me);
        call("POST", "/wear/4071/watch-1/", null, null);   // the watch asks to pair and shows 4071

        AndroidWearSettings screen = Robolectric.buildActivity(AndroidWearSettings.class).setup().get();
        for (int key : new int[]{R.id.wear4, R.id.wear0, R.id.wear7, R.id.wear7, R.id.wear_back, R.id.wear1}) {
            screen.findViewById(key).performClick();
        }
        screen.findViewById(R.id.wear_confirm).performClick();
        assertTrue("paired", waitFor(screen::isFinishing, 10));

        JsonObject pairing = call("GET", "/wear/4071/watch-1/", null, null).getAsJsonObject();
        assertTrue(pairing.get("accepted").getAsBoolean());
        assertEquals(me.id, pairing.get("user_id").getAsInt());
    }
}
