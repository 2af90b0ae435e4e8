/*
 * Hosts the new-or-edit session form in one fragment, and creates that fragment only when none
 * with its tag survived recreation. onCreate reads the previous-screen, session and origin extras.
 * When the session carries an id it asks the repository to load it; a successful load switches to
 * edit mode and hands the loaded session to the fragment. The session survives recreation as a
 * JSON string, activity results are forwarded to the fragment, and a save reported by the fragment
 * closes the activity.
 */
package com.dradaren.pro.sessions;

import android.content.Intent;
import android.os.Bundle;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import javax.inject.Inject;

public class SessionNew extends GLBaseActivity implements SessionNewFragment.SessionSavedListener {

    public static final String EXTRA_PREVIOUS_SCREEN = "EXTRA_PREVIOUS_SCREEN";

    public static final String EXTRA_ORIGIN = "EXTRA_ORIGIN";

    public static final String EXTRA_VALUE_ORIGIN_DASHBOARD = "dashboard";
    public static final String EXTRA_VALUE_ORIGIN_SESSIONS = "sessions";
    public static final String EXTRA_VALUE_ORIGIN_PROFILE = "profile";
    public static final String EXTRA_VALUE_ORIGIN_LEADERBOARD = "leaderboard";

    private static final String SESSION_FRAGMENT_TAG = "SessionFragment";

    @Inject
    SessionRepository sessionRepository;

    private Session session;
    /**
     * Becomes true only inside sesionLoaded, after a successful repository load.
     */
    private boolean isEdit = false;

    private SessionNewFragment sessionNewFragment;

    private String prevScreen;
    private String origin;

    @Override
    public boolean isTrackeable(){
        return false;
    }
    @Override
    public void sessionSaved() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication)getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_session_new_container);

        // Looking the fragment up by tag reuses the one the FragmentManager restored after
        // recreation, so a second copy is not added to the container.
        sessionNewFragment = (SessionNewFragment) getSupportFragmentManager().findFragmentByTag(SESSION_FRAGMENT_TAG);
        if(sessionNewFragment == null){
            sessionNewFragment = new SessionNewFragment();
            // The fragment receives the activity's extras as its arguments.
            sessionNewFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.activity_add_session_fragment, sessionNewFragment, SESSION_FRAGMENT_TAG).commit();
        }

        //al principio mostramos el menu basico
        sessionNewFragment.showBasicMenu();
        // Loading runs only for sessions whose id is positive. A failed load is ignored and the
        // screen stays in new-session mode. A session without an id (a spot's ranking passes its
        // spot in one) goes to the fragment as the new session.
        recoverSessionIdFromExtrasAndLoadSessionIfNecessary();

        recoverOriginExtra();

        // isEdit is set only in the load callback, so the edit screen name is sent only if that
        // callback has already run by this point.
        sendAnalytics();

        // Runs last, so a saved session replaces the one read from the extras; on a fresh start
        // the bundle is null and nothing changes.
        recoverSessionFromSavedInstanceStateIfNeeded(savedInstanceState);

    }



    private void recoverSessionIdFromExtrasAndLoadSessionIfNecessary() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            prevScreen = extras.getString(EXTRA_PREVIOUS_SCREEN);

            session = extras.getParcelable(SessionIntentFactory.EXTRA_SESSION);

            if (session != null && session.getId() > 0) {
                sessionRepository.loadSessionFromDb(session.getId(), new ResponseListener<Session>() {
                    @Override
                    public void responseSuccessful(Session session) {
                        sesionLoaded(session);
                    }

                    @Override
                    public void responseFailed(APIError error) {

                    }
                });
            } else if (session != null) sessionNewFragment.session = session;
        }
    }

    private void sesionLoaded(Session session) {
        isEdit = true;
        this.session = session;
        sessionNewFragment.sesionLoaded(this.session);

    }

    private void recoverOriginExtra(){
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey(EXTRA_ORIGIN)){
            origin = extras.getString(EXTRA_ORIGIN);
        }
    }


    private void sendAnalytics() {
        if(isEdit)
            AnalyticsManager.sendScreenViewByClassName("/sessions/edit");
        else
            AnalyticsManager.sendScreenViewByClassName("/sessions/new");
    }

    private void recoverSessionFromSavedInstanceStateIfNeeded(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            String serializedSession = savedInstanceState.getString(SessionIntentFactory.EXTRA_SESSION);
            // Only the activity's field is replaced; the fragment is not given this session here.
            session = JSONReader.gson.fromJson(serializedSession, Session.class);
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SessionIntentFactory.EXTRA_SESSION, JSONReader.gson.toJson(session));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at the activity, and the fragment's own handler does the work.
        if(sessionNewFragment != null){
            sessionNewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
