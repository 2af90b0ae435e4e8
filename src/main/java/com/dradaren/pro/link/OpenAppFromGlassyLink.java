/*
 * Opens session details from a link whose own data URI is the target, read directly from
 * getIntent().getData() with no nested parameter. onCreate sets glassyUri and then runs
 * recoverType, recoverParameters and launchAction in that order. They share type and sessionId
 * through fields, and each returns early when the field it needs is null.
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

public class OpenAppFromGlassyLink extends GLBaseActivity {

    private final static String LOG_TAG = "OpenAppFromGlassyLink";
    private final static String TYPE_SESSION = "session";

    private final static String PARAMETER_SESSION = "surf-session";

    private String type;
    private Uri glassyUri;
    private int sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch without data leaves glassyUri null, so recoverType returns early and nothing is
        // launched.
        glassyUri = getIntent().getData();
        recoverType();
        recoverParameters();
        launchAction();
    }

    private void recoverType() {
        if (glassyUri == null) return;

        List<String> pathSegments = glassyUri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            /* last path segment should be the entity identifier used to recover the entity
            and show it in the UI. */
            String firstPathSegment = pathSegments.get(0);
            Log.i(LOG_TAG, String.format("First path segment: %s", firstPathSegment));
            // Only surf-session sets type. Any other first segment leaves it null, and the later
            // steps do nothing.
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
                // For a path /surf-session/7, the last segment gives sessionId 7.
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
        // The dashboard is started first, so the session screen is launched on top of it.
        // overridePendingTransition(0, 0) then turns off the transition animation.
        startActivity(intentDashboard);
        startActivity(sessionIntent);
        overridePendingTransition(0, 0);
    }

}
