/*
 * Opens session details from a link whose data string carries a nested URL in its target_url
 * parameter. onCreate runs four steps in a fixed order, and each passes its result to the next
 * through fields. extractGlassyUri fills glassyUri, recoverType sets type from that URI's first
 * path segment, recoverParameters reads sessionId from its last segment, and launchAction starts
 * the matching screens. Each later step returns early when the field it needs is still null, so a
 * link without target_url, or with an unmatched first segment, launches nothing.
 */
package com.dradaren.pro.link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.sessions.SessionIntentFactory;

import java.util.List;

public class OpenAppFromFacebookLink extends GLBaseActivity {

    private final static String LOG_TAG = "OpenAppFromFacebookLink";
    private final static String TYPE_SESSION = "session";

    private final static String PARAMETER_GLASSY_URL = "target_url";
    private final static String PARAMETER_SESSION = "surf-session";

    private String type;
    private Uri glassyUri;
    private int sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extractGlassyUri();
        recoverType();
        recoverParameters();
        launchAction();
    }

    private void extractGlassyUri() {
        String glassyUriString = null;
        for (String parameter : getIntent().getDataString().split("&")) {
            String[] keyValue = parameter.split("=");
            String key = keyValue[0];
            String value = keyValue[1];
            if (PARAMETER_GLASSY_URL.equals(key)) {
                glassyUriString = value;
                // Stops at the first target_url, so any later duplicate is ignored.
                break;
            }
        }
        // If no piece matched, glassyUri stays null and every later step returns early.
        if (glassyUriString != null) {
            glassyUri = Uri.parse(glassyUriString);
        }
    }

    private void recoverType() {
        if (glassyUri == null) return;

        List<String> pathSegments = glassyUri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            /* last path segment should be the entity identifier used to recover the entity
            and show it in the UI. */
            String firstPathSegment = pathSegments.get(0);
            Log.i(LOG_TAG, String.format("First path segment: %s", firstPathSegment));
            // Only surf-session maps to a type. Any other first segment leaves type null, which
            // the next two steps treat as nothing to do.
            switch (firstPathSegment) {
                case PARAMETER_SESSION:
                    type = TYPE_SESSION;
                    break;
            }
        }
    }

    private void recoverParameters() {
        if (type == null) return;

        switch (type) {
            case TYPE_SESSION:
                String sessionString = glassyUri.getLastPathSegment();
                // For a path /surf-session/42, the last segment gives sessionId 42.
                sessionId = Integer.parseInt(sessionString);
                break;
        }
    }

    private void launchAction() {
        if (type == null) return;

        switch (type) {
            case TYPE_SESSION:
                launchSessionDetails();
                break;
        }
    }

    private void launchSessionDetails() {
        Intent sessionIntent = SessionIntentFactory.createIntentForSessionDetailsFromOtherUserFromEmailOrPush(sessionId, 0);
        Intent intentDashboard = new Intent(this, Dashboard.class);
        // The dashboard is started before the session screen, so the session screen is launched on
        // top of it.
        startActivity(intentDashboard);
        startActivity(sessionIntent);
        // Zero for both animations turns off the transition for these launches.
        overridePendingTransition(0, 0);
    }
}
