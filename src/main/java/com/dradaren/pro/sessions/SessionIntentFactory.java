/*
 * Builds the Intents that open the session details and sessions list screens, and holds the extra
 * and bundle keys shared by the session activities. The public details builders that take a user
 * id differ only in the from-new-session flag, the session order and whether
 * FLAG_ACTIVITY_NEW_TASK is added, and all delegate to one private helper. The list builders
 * delegate in the same way to their own helper. Every Intent is built on MyApplication's context.
 */
package com.dradaren.pro.sessions;

import android.content.Intent;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;

public class SessionIntentFactory {

    public static final String EXTRA_SESSION_ORDER = "SESSION_ORDER";

    public static final String EXTRA_USER = "USER";

    /**
     * Carried as a float number of hours, both into and out of SessionInProgress.
     */
    public static final String EXTRA_TOTAL_TIME = "TOTAL_TIME"; //for InProgress total time
    public static final String BUNDLE_CRONO_BASE = "CRONO_BASE"; //for InProgress recovering bundle
    public static final String BUNDLE_CRONO_PAUSED = "CRONO_PAUSED"; //for InProgress recovering bundle
    public static final String BUNDLE_CRONO_TIME = "CRONO_TIME"; //for InProgress recovering bundle

    //for Session

    public static final String EXTRA_FROM_NEW_SESSION = "FROM_NEW_SESSION";

    public static final String EXTRA_USER_ID = "USER_ID";
    /**
     * EXTRA_SESSION and BUNDLE_SESSION use the same key string, so in one bundle they address the
     * same entry.
     */
    public static final String EXTRA_SESSION = "SESSION";
    public static final String EXTRA_PROFILE = "PROFILE";


    public static final String BUNDLE_SESSION = "SESSION";



    public static Intent createIntentForSessionDetailsFromOtherUserFromEmailOrPush(int sessionId, int userId) {
        // Only the id is set; every other field is whatever Session's constructor leaves.
        Session session = new Session();
        session.setId(sessionId);
        Intent intent = createIntentForSessionDetails(session, userId, false, 0);
        return intent;
    }

    public static Intent createIntentForSessionDetailsFromInboxOrTimeline(Session session, int userId){

        Intent intent = createIntentForSessionDetails(session,userId,false,0);
        // Only this variant adds the new-task flag, which Android requires when the Intent is
        // started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static Intent createIntentForSessionDetailsFromSessionNew(Session session, int userId) {
        Intent intent = createIntentForSessionDetails(session,userId,true,0);
        return intent;
    }

    public static Intent createIntentForSessionDetailFromList(Session session, int userId, int sessionOrder) {
        Intent intent = createIntentForSessionDetails(session,userId,false,sessionOrder);
        return intent;
    }



    /**
     * This builder carries a Profile instead of a user id, so the details screen gets
     * EXTRA_PROFILE and no EXTRA_USER_ID, with the flag false and the order 0.
     */
    public static Intent createIntentForSessionDetails(Session session, Profile profile) {
        Intent intent = new Intent(MyApplication.getContext(), SessionDetails.class);
        intent.putExtra(SessionIntentFactory.EXTRA_SESSION, session);
        intent.putExtra(SessionIntentFactory.EXTRA_PROFILE, profile);
        intent.putExtra(SessionIntentFactory.EXTRA_FROM_NEW_SESSION, false);
        intent.putExtra(SessionIntentFactory.EXTRA_SESSION_ORDER, 0);

        return intent;
    }



    private static Intent createIntentForSessionDetails(Session session,  int userId, boolean fromNewSession, int sessionOrder) {
        Intent intent = new Intent(MyApplication.getContext(), SessionDetails.class);
        intent.putExtra(SessionIntentFactory.EXTRA_SESSION, session);
        intent.putExtra(SessionIntentFactory.EXTRA_USER_ID, userId);
        intent.putExtra(SessionIntentFactory.EXTRA_FROM_NEW_SESSION, fromNewSession);
        intent.putExtra(SessionIntentFactory.EXTRA_SESSION_ORDER, sessionOrder);

        return intent;
    }

    public static Intent createIntentForUserSessions() {

       // The user's own list is requested with a null profile and the from-profile flag false.
       return createIntentForSessions(null, false);

    }

    public static Intent createIntentForSessionsFromProfile(Profile profile) {
        return SessionIntentFactory.createIntentForSessions(profile,true);
    }

    private static Intent createIntentForSessions(Profile profile, boolean comesFromProfile) {
        Intent intent = new Intent(MyApplication.getContext(), Sessions.class);
        intent.putExtra(SessionIntentFactory.EXTRA_USER, profile);
        // This key is a literal rather than a class constant, so the reading side must use the
        // same string.
        intent.putExtra("EXTRA_COMES_FROM_PROFILE", comesFromProfile);
        return intent;
    }
}
