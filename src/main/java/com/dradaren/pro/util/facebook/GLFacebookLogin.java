/*
 * Drives a Facebook login for a FragmentActivity or Fragment host and reports the outcome to a
 * GLFacebookLoginListener. Construction injects the repository, registers cancel and error
 * handling with the SDK's LoginManager through a CallbackManager, supplies a logging listener when
 * none is given, and starts an AccessTokenTracker. login() asks for read or publish permissions
 * chosen by requestType, and the host must pass its activity results to onActivityResult so the
 * SDK can deliver them. When a new token arrives, the tracker stores it, sends the Facebook user
 * id to the friends repository, and then either reports success or, if the requested permissions
 * are still missing, shows a dialog that retries the login or logs out.
 */
package com.dradaren.pro.util.facebook;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.request.SocialId;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class GLFacebookLogin {

    private static final String TAG = "GLFacebookLogin";
    public static final int REQUEST_BASIC_INFO_AND_EMAIL = 1;
    public static final int REQUEST_BASIC_INFO = 2;
    public static final int REQUEST_PUBLISH = 3;
    public static final int REQUEST_READ_FRIENDS = 4;
    /**
     * Passed to GLFacebookUtils whenever a new token is saved; nothing in this class branches on
     * it.
     */
    private boolean isLoginOrRegister = false;
    /**
     * Holds either a FragmentActivity or a Fragment, weakly. Every use checks the referent's type,
     * so once the referent has been cleared, login and the permissions dialog do nothing.
     */
    private WeakReference<Object> activityHolder;

    private AccessTokenTracker accessTokenTracker;
    private CallbackManager callbackManager;

    private GLFacebookLoginListener listener;
    /**
     * One of the REQUEST_ constants. It picks the permission list, the read or publish login call,
     * the permission check and the dialog text. Any other value gets a null permission list and
     * never counts as accepted.
     */
    private int requestType;
    /**
     * Set by the injection call in initialize before any token change can reach
     * setUserIdToService, which relies on it.
     */
    @Inject
    FriendsRepository friendsRepository;
    /**
     * Our own user id, sent together with the Facebook id. The value -1 means nothing is sent to
     * the repository.
     */
    private int userId;

    public GLFacebookLogin(FragmentActivity activity, GLFacebookLoginListener listener, int requestType,
                           boolean isLoginOrRegister, int userId) {
        this.activityHolder = new WeakReference<Object>(activity);
        initialize(listener, requestType, isLoginOrRegister, userId);
    }

    public GLFacebookLogin(Fragment fragment, GLFacebookLoginListener listener, int requestType,
                           boolean isLoginOrRegister, int userId) {
        this.activityHolder = new WeakReference<Object>(fragment);
        initialize(listener, requestType, isLoginOrRegister, userId);
    }

    /**
     * Injection comes first so friendsRepository is set, and the listener default is filled before
     * the tracker starts, since a token change after tracking begins calls listener.
     */
    private void initialize(GLFacebookLoginListener listener, int requestType, boolean isLoginOrRegister, int userId) {
        this.requestType = requestType;
        this.listener = listener;
        this.isLoginOrRegister = isLoginOrRegister;
        this.userId = userId;
        MyApplication.getInstance().getNetComponent().inject(this);
        initializeLoginManager();
        initializeListenerIfNeeded();
        initializeTrackers();
        startTrackers();
    }

    /**
     * Can be changed after construction; the value held when the next token change arrives is the
     * one sent.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    private void initializeLoginManager() {
        callbackManager = CallbackManager.Factory.create();
        // A successful result is seen through the token tracker below; cancel and error are
        // reported here.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
                listener.userCancelledPermissionsRequest();
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "Facebook login error", error);
                listener.facebookLoginFinished(false);
            }
        });
    }

    /**
     * The host must forward its own onActivityResult here; the CallbackManager delivers the login
     * outcome to the callback above only when it is given the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fallback only logs, so every callback can call listener without a null check.
     */
    private void initializeListenerIfNeeded() {
        if ( listener == null ) {
            listener = new GLFacebookLoginListener() {
                @Override
                public void userCancelledPermissionsRequest(){
                    Log.d(TAG, "userCancelledPermissionsRequest");
                }

                @Override
                public void facebookLoginFinished(boolean success) {
                    Log.d(TAG, "facebookLoginFinished - " +success);
                }
            };
        }
    }

    private void initializeTrackers() {
        // Reacts only to a non-null new token, so a logout, which sets the token to null, reports
        // nothing. For example, with REQUEST_BASIC_INFO a fresh token is saved, its user id is
        // sent, and then facebookLoginFinished(true) is called if hasBasicInfoPermissions() holds;
        // otherwise the advice dialog is shown.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                if (newAccessToken != null) {
                    Log.d(TAG, "AccessToken changed");
                    Log.d(TAG, "UserId: " + newAccessToken.getUserId());
                    GLFacebookUtils.saveAccessTokenInfoInSharedPreferences(newAccessToken, isLoginOrRegister);
                    setUserIdToService(newAccessToken.getUserId());
                    if (allPermissionsHasBeenAccepted()) {
                        listener.facebookLoginFinished(true);
                    } else {
                        createAlertDialogAndShow();
                    }
                }
            }
        };
    }

    /**
     * Maps requestType to the matching GLFacebookUtils check. An unknown type returns false, so
     * its token change always leads to the dialog.
     */
    private boolean allPermissionsHasBeenAccepted() {
        switch (requestType) {
            case REQUEST_BASIC_INFO_AND_EMAIL:
                return GLFacebookUtils.hasBasicInfoAndEmailPermissions();
            case REQUEST_BASIC_INFO:
                return GLFacebookUtils.hasBasicInfoPermissions();
            case REQUEST_PUBLISH:
                return GLFacebookUtils.hasPublishPermissions();
            case REQUEST_READ_FRIENDS:
                return GLFacebookUtils.hasReadFriendsPermissions();
            default:
                return false;
        }
    }

    /**
     * Already called once from initialize; it is public so a host can resume tracking after
     * stopTrackers.
     */
    public void startTrackers() {
        if (accessTokenTracker != null) {
            accessTokenTracker.startTracking();
        }
    }

    /**
     * Nothing in this class stops tracking on its own, so the owner calls this when it is done
     * with the object.
     */
    public void stopTrackers() {
        if ( accessTokenTracker != null ) {
            accessTokenTracker.stopTracking();
        }
    }

    /**
     * REQUEST_PUBLISH goes through the publish-permission call; every other type, including
     * unknown ones, goes through the read-permission call.
     */
    public void login() {
        if (activityHolder != null) {
            if (requestType == REQUEST_PUBLISH) {
                loginWithPublishPermissions();
            } else {
                loginWithReadPermissions();
            }
        }
    }

    /**
     * The cast follows what the weak reference holds. If it holds neither type or has been
     * cleared, no login starts and no listener call is made.
     */
    private void loginWithPublishPermissions() {
        if (activityHolder.get() instanceof FragmentActivity){
            LoginManager.getInstance().logInWithPublishPermissions(
                    (FragmentActivity) activityHolder.get(),
                   createPermissionsForLoginRequest());
        } else if (activityHolder.get() instanceof  Fragment) {
            LoginManager.getInstance().logInWithPublishPermissions(
                    (Fragment) activityHolder.get(),
                    createPermissionsForLoginRequest());
        }

    }



    private void loginWithReadPermissions() {
        if (activityHolder.get() instanceof FragmentActivity){
            LoginManager.getInstance().logInWithReadPermissions(
                    (FragmentActivity) activityHolder.get(),
                    createPermissionsForLoginRequest());
        } else if (activityHolder.get() instanceof  Fragment) {
            LoginManager.getInstance().logInWithReadPermissions(
                    (Fragment) activityHolder.get(),
                    createPermissionsForLoginRequest());
        }
    }

    /**
     * Static, so the dialog's cancel path can call it without an instance; stored token data is
     * cleared before the SDK session is ended.
     */
    public static void logout() {
        GLFacebookUtils.clearInformation();
        LoginManager.getInstance().logOut();
    }

    /**
     * Unknown types fall to the default and give null.
     */
    private List<String> createPermissionsForLoginRequest() {
        switch (requestType) {
            case REQUEST_BASIC_INFO_AND_EMAIL:
                return Arrays.asList(GLFacebookUtils.FACEBOOK_PERMISSIONS_READ_BASIC_INFO_AND_EMAIL);
            case REQUEST_BASIC_INFO:
                return Arrays.asList(GLFacebookUtils.FACEBOOK_PERMISSIONS_READ_BASIC_INFO);
            case REQUEST_READ_FRIENDS:
                return Arrays.asList(GLFacebookUtils.FACEBOOK_PERMISSIONS_READ_BASIC_INFO_AND_FRIENDS);
            case REQUEST_PUBLISH:
                return Arrays.asList(GLFacebookUtils.FACEBOOK_PERMISSION_PUBLISH);
            default :
                return null;
        }
    }

    /**
     * OK reruns login(), which asks again for the same permissions. Cancel tells the listener and
     * logs out, so the token that lacks permissions is dropped. The dialog is shown with the
     * activity's support fragment manager or with the fragment's own fragment manager.
     */
    public void createAlertDialogAndShow() {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(0, createDialogMessage());
        alert.setOptionListener(new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                login();
            }

            @Override
            public void cancelPressed() {
                listener.userCancelledPermissionsRequest();
                GLFacebookLogin.logout();
            }
        });

        if (activityHolder.get() instanceof FragmentActivity) {
            alert.show(((FragmentActivity)activityHolder.get()).getSupportFragmentManager(), null);
        } else if (activityHolder.get() instanceof Fragment) {
            alert.show(((Fragment)activityHolder.get()).getFragmentManager(), null);
        }
    }

    /**
     * Publish requests get the post-permission advice; all other types get the general advice.
     */
    private int createDialogMessage() {
        if (requestType == REQUEST_PUBLISH) {
            return R.string.FACEBOOK_FACEBOOK_POST_PERMISSIONS_ADVICE ;
        } else {
            return R.string.FACEBOOK_FACEBOOK_PERMISSIONS_ADVICE ;
        }
    }

    /**
     * Skipped when userId is -1. socialIdString must parse as a long, or Long.parseLong throws.
     * Success is ignored and a failure is only logged, so the login outcome does not depend on
     * this call.
     */
    public void setUserIdToService(String socialIdString) {
        if ( userId != -1) {
            friendsRepository.setSocialId(MyApplication.getInstance().getString(R.string.IMPORT_FRIENDS_FACEBOOK),
                    Long.parseLong(socialIdString), userId, new ResponseListener<SocialId>(){

                @Override
                public void responseSuccessful(SocialId socialId) {

                }

                @Override
                public void responseFailed(APIError error) {
                    Log.e(TAG, error.toString());
                }
            });
        }
    }

}
