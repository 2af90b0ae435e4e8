/*
 * Offers ways to pull friends into the app from the address book, Facebook or Twitter, plus a link
 * to the people-you-may-know list. On attach the fragment is injected and then asks the user
 * repository for the current profile. That profile, and the Facebook login helper built from it,
 * are what the import paths use. Address book and Facebook clicks end in importContacts, which
 * picks a FriendsFetcher by code and hands it the profile, while Twitter and the suggestions list
 * open other activities. The swipe layout serves only as a spinner: clicks turn it on and onResume
 * turns it off when the user comes back.
 */
package com.dradaren.pro.friends;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.friends.pymk.PeopleYouMayKnowActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.FriendsFetcher;
import com.dradaren.pro.social.FriendsFetcherFactory;
import com.dradaren.pro.social.TwitterFriendsFetcher;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.util.facebook.GLFacebookLoginListener;
import com.dradaren.pro.util.facebook.GLFacebookUtils;

import javax.inject.Inject;

public class ImportFriendsFragment
        extends GLBaseFragment
        implements View.OnClickListener, GLFacebookLoginListener {

    /**
     * Request code passed to requestPermissions for the contacts permission and matched again in
     * onRequestPermissionsResult; a result with any other code is ignored.
     */
    public final static int MY_PERMISSION_REQUEST_READ_CONTACTS_CODE = 1;

    private BasicMenu basicMenu;
    private TextView txtMessageTitle;
    private TextView txtMessage;
    private Button btnImportAddressBook;
    private Button btnImportFacebook;
    private Button btnImportTwitter;
    private Button btnPeopleYouMayKnow;
    private GLSwipeRefreshLayout refreshLayout;

    @Inject UserRepository userRepository;

    private Profile profile;
    private GLFacebookLogin glFacebookLogin;
    /**
     * Replaced by each importContacts call, so only the latest fetcher is referenced.
     */
    private FriendsFetcher lastFriendsFetcher;

    @Override
    public void onAttach(Context context) {
        // The injection right after super must come before getCurrentProfile, because that call
        // goes through the injected userRepository.
        super.onAttach(context);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
        // The profile arrives asynchronously, so profile and glFacebookLogin stay null until this
        // succeeds; on failure the screen, which cannot import without them, closes with a message.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profileResponse) {
                // The profile is stored first because createGLFacebookLogin reads its user id.
                profile = profileResponse;
                createGLFacebookLogin();
            }
            @Override
            public void responseFailed(APIError error) {
                Toast.makeText(getActivity(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });
    }

    private void createGLFacebookLogin() {
        // Reads profile.getUser(), so it is called only once the profile has arrived; the
        // fragment, which implements GLFacebookLoginListener, fills the first two arguments.
        this.glFacebookLogin = new GLFacebookLogin(this, this, 4, false, profile.getUser().getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_friends, container, false);

        // Components are looked up first because every later setup step reads those fields.
        retrieveComponents(view);
        configureRefreshLayout();
        configureNavigationBar();
        setEvents();
        setFonts();

        return view;
    }

    private void retrieveComponents(View view) {
        this.basicMenu = (BasicMenu) view.findViewById(R.id.import_friends_basicMenu);
        this.txtMessageTitle = (TextView) view.findViewById(R.id.import_friends_txtMessageTitle);
        this.txtMessage = (TextView) view.findViewById(R.id.import_friends_txtMessage);
        this.btnImportAddressBook = (Button) view.findViewById(R.id.import_friends_btnImportAddressBook);
        this.btnImportFacebook = (Button) view.findViewById(R.id.import_friends_btnImportFacebook);
        this.btnImportTwitter = (Button) view.findViewById(R.id.import_friends_btnImportTwitter);
        this.btnPeopleYouMayKnow = (Button) view.findViewById(R.id.import_friends_btnPeopleYouMayKnow);
        this.refreshLayout = (GLSwipeRefreshLayout) view.findViewById(R.id.import_friends_refreshLayout);
    }

    private void configureRefreshLayout() {
        // Pulling is disabled, so the layout acts only as a spinner driven from code; the listener
        // just turns it off if a refresh ever fires.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
    }

    private void configureNavigationBar() {
        // The left menu button finishes the host activity rather than popping this fragment.
        final View.OnClickListener navigationListener = view -> getActivity().finish();
        basicMenu.setButtonLeftListener(navigationListener);
    }

    private void setEvents() {
        btnImportAddressBook.setOnClickListener(this);
        btnImportFacebook.setOnClickListener(this);
        // Online, the spinner is shown and the Twitter activity starts with no transition
        // animation, and onResume hides the spinner on return; offline, only a popup appears.
        btnImportTwitter.setOnClickListener(view -> {
            if (Util.isOnline()) {
                refreshLayout.setRefreshing(true);

                Intent intent = new Intent(getActivity(), TwitterFriendsFetcher.class);
                startActivity(intent);
                getActivity().overridePendingTransition(0,0);
            } else {
                Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
            }
        });

        // Opens the suggestions screen directly, with no online check or spinner.
        btnPeopleYouMayKnow.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), PeopleYouMayKnowActivity.class);
            startActivity(intent);
        });
    }

    /**
     * The title gets the medium face, and the message and all four buttons get the light face,
     * both loaded through Typefaces.getInstance().
     */
    private void setFonts() {
        Typeface instanceRobotoMedium = Typefaces.getInstance().getTypeface(
                "fonts/Roboto-Medium.ttf"
        );
        txtMessageTitle.setTypeface(instanceRobotoMedium);

        Typeface instanceRobotoLight = Typefaces.getInstance().getTypeface(
                "fonts/Roboto-Light.ttf"
        );
        txtMessage.setTypeface(instanceRobotoLight);
        btnImportAddressBook.setTypeface(instanceRobotoLight);
        btnImportFacebook.setTypeface(instanceRobotoLight);
        btnImportTwitter.setTypeface(instanceRobotoLight);
        btnPeopleYouMayKnow.setTypeface(instanceRobotoLight);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the spinner that was set before an import or before leaving for another screen,
        // once this screen is visible again.
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only if the profile loaded; if it never did, glFacebookLogin is still
        // null here.
        if (glFacebookLogin != null) {
            glFacebookLogin.stopTrackers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Facebook login flow can complete; it then reports through
        // facebookLoginFinished. The helper exists only once the profile has loaded.
        if (glFacebookLogin != null) {
            glFacebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the address book and Facebook buttons route here; Twitter and suggestions have
        // their own listeners, so any other id falls through.
        switch (v.getId()) {
            case R.id.import_friends_btnImportAddressBook:
                // With the permission already granted the import starts at once; otherwise the
                // system prompt is shown and the import continues in onRequestPermissionsResult.
                if (hasReadContactsPermissions()) {
                    refreshLayout.setRefreshing(true);
                    importContacts(0);
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSION_REQUEST_READ_CONTACTS_CODE
                    );
                }
                break;
            case R.id.import_friends_btnImportFacebook:
                if (Util.isOnline()) {
                    // Without the login helper, which means the profile has not loaded yet, only a
                    // connected session that already has the friends permission can go on; every
                    // other case ignores the click before the spinner is shown.
                    if (glFacebookLogin == null && !(GLFacebookUtils.isConnected() && GLFacebookUtils.hasReadFriendsPermissions())) {
                        break;
                    }
                    refreshLayout.setRefreshing(true);
                    // Connected with the friends permission imports at once; connected without it,
                    // or not connected, goes through login, whose success reaches
                    // facebookLoginFinished and imports with code 1.
                    if (GLFacebookUtils.isConnected()) {
                        if (GLFacebookUtils.hasReadFriendsPermissions()) {
                            importContacts(1);
                        } else {
                            glFacebookLogin.login();
                        }
                    } else {
                        glFacebookLogin.login();
                    }
                } else {
                    Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
                }
                break;
        }
    }

    private boolean hasReadContactsPermissions() {
        return ContextCompat.checkSelfPermission(
                getActivity(),
                Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        if (requestCode == MY_PERMISSION_REQUEST_READ_CONTACTS_CODE) {
            // The permission is checked again instead of reading grantResults; a denial leaves the
            // spinner off and starts nothing.
            if (hasReadContactsPermissions()) {
                refreshLayout.setRefreshing(true);
                importContacts(0);
            }
        }
    }

    // tokencode 0 imports the address book, 1 imports Facebook friends
    private void importContacts(int tokencode) {
        // getAllFriends gets the profile that was loaded in onAttach.
        lastFriendsFetcher = FriendsFetcherFactory.createFriendsFetcher(tokencode, getActivity());
        lastFriendsFetcher.getAllFriends(profile);
    }

    @Override
    public void facebookLoginFinished(boolean status) {
        // Only a successful login starts the Facebook import; false does nothing here.
        if (status) {
            importContacts(1);
        }
    }

    @Override
    public void userCancelledPermissionsRequest() {

    }

}
