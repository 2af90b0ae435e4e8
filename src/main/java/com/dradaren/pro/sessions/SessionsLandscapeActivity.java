/*
 * Hosts a SessionLandscapeFragment in a full-screen window and passes the back key on to it.
 */
package com.dradaren.pro.sessions;

import android.os.Bundle;
import android.view.WindowManager;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;

public class SessionsLandscapeActivity extends GLBaseActivity {

    private static final String TAG_SESSIONS_LANDSCAPE_FRAGMENT = "SessionLandscapeFragment";

    /** Fragments **/
    private SessionLandscapeFragment sessionLandscapeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flag is set before the content view is inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_sessions_landscape);

        // Recover sessions fragment
        sessionLandscapeFragment = (SessionLandscapeFragment) getSupportFragmentManager().findFragmentByTag(TAG_SESSIONS_LANDSCAPE_FRAGMENT);

        // Create fragment if does not exist
        if (sessionLandscapeFragment == null) {
            // After a recreation such as a rotation, the fragment manager has already restored the
            // tagged fragment, so that one is reused. Only a first start adds a new one; adding
            // again would stack a second copy in the container.
            sessionLandscapeFragment = new SessionLandscapeFragment();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sessions_landscape_layoutSessions, sessionLandscapeFragment, TAG_SESSIONS_LANDSCAPE_FRAGMENT)
                    .commit();
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes to the fragment, and super is not called, so the activity does not finish by
        // itself here.
        if (sessionLandscapeFragment != null) {
            sessionLandscapeFragment.onBackPressed();
        }
    }

    /*******************************************************/
    /*                 ANALYTICS LISTENER                  */
    /*******************************************************/
    @Override
    public boolean isTrackeable() {
        return false;
    }
}
