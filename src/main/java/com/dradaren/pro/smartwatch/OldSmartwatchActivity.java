/*
 * Shows an OrderWebViewFragment, giving it a title taken from the band name and a URL built from
 * the band status URL plus the current user's email, id and language.
 */
package com.dradaren.pro.smartwatch;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.BandStatusManager;
import com.dradaren.pro.components.base.GLMenuActivity;
import com.dradaren.pro.data.BandStatus;
import com.dradaren.pro.data.User;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.util.LanguageUtils;

import java.util.Locale;

public class OldSmartwatchActivity extends GLMenuActivity {
    private static final String TAG = "OldSmartwatchActivity";

    private static final String TAG_WEB_VIEW_FRAGMENT = "TAG_WEB_VIEW_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_smartwatch_activity);

        // After recreation the fragment manager already holds the tagged fragment, so a new one is
        // created and added only when the lookup returns null, which avoids a second copy.
        OrderWebViewFragment webViewFragment = (OrderWebViewFragment) getSupportFragmentManager().findFragmentByTag(TAG_WEB_VIEW_FRAGMENT);

        if(webViewFragment == null) {
            webViewFragment = new OrderWebViewFragment();

            BandStatus bandStatus = BandStatusManager.getInstance().getBandStatus();
            Bundle arguments = new Bundle();
            // The band name is upper-cased with the default locale to form the title.
            arguments.putString("EXTRA_TITLE", bandStatus.getName().toUpperCase());

            String url = getUrl();
            Log.i(TAG, String.format("Loading url: %s", url));
            arguments.putString("EXTRA_URL", url);
            arguments.putBoolean("EXTRA_ENABLE_MENU_BUTTON", true);

            webViewFragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction().add(R.id.old_smartwatch_activity_root, webViewFragment, TAG_WEB_VIEW_FRAGMENT).commit();
        }
    }

    private String getUrl() {
        User currentUser = UserLogic.getInstance().getCurrentUser(false);
        int userId = currentUser.getUserId();
        String baseUrl = BandStatusManager.getInstance().getBandStatus().getUrl();
        // A missing email becomes an empty parameter rather than the text null.
        String email = currentUser.getEmail() != null ? currentUser.getEmail() : "";

        String language = Locale.getDefault().toString();
        // The default locale string, such as en_US, passes through LanguageUtils before it goes
        // into the lang parameter.
        language = LanguageUtils.createLang(language);

        // The email is URL encoded before it is inserted into the query string.
        String url = String.format("%s?email=%s&user_id=%d&lang=%s", baseUrl, Uri.encode(email), userId, language);

        return url;
    }
}
