/*
 * Lets the user replace the account email. It loads the current profile in the background; on Save
 * it validates the address, writes it into the cached user and sends the whole profile to the
 * server. The checks run in a fixed order, format first, then connectivity, then whether the
 * profile has loaded, and each failure stops with its own popup. While the request is in flight
 * the Save button is disabled and the spinner shows, and both callbacks undo that. Success then
 * stores the email in preferences and closes the screen, while failure keeps it open with a popup.
 */
package com.dradaren.pro.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

public class SettingsChangeEmailActivity extends GLBaseActivity {

    private static final String TAG = SettingsChangeEmailActivity.class.getSimpleName();
    /**
     * Compared case-insensitively with the first API error message to tell an address already in
     * use apart from any other failure.
     */
    public static final String INVALID_EMAIL_VALUE = "INVALID_EMAIL_VALUE";
    private BasicMenu basicMenu;
    private TextView txtNewEmailTitle;
    private EditText editNewEmail;
    private Button btnSave;
    private GLSwipeRefreshLayout refreshLayout;
    @Inject
    UserRepository userRepository;
    /**
     * Both are set together by the profile load; user is the profile's own User object, which is
     * edited in place before upload.
     */
    private Profile currentProfile;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ((MyApplication)getApplication()).getNetComponent().inject(this);

        //Set layout
        setContentView(R.layout.activity_change_email);

        //Retrieve the components from the layout
        retrieveComponents();

        //Set the events
        setEvents();

        //Set the typeface
        setFonts();

        // Until this succeeds, currentProfile and user are null. Pressing Save before then, or
        // after a failed load, shows an error popup in changeEmail.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                currentProfile = response;
                user = currentProfile.getUser();
            }

            @Override
            public void responseFailed(APIError apiError) {
                Util.showPopup(SettingsChangeEmailActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
            }
        });
    }

    private void retrieveComponents() {
        refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.change_email_refreshLayout);

        //Top Navigation
        basicMenu = (BasicMenu) findViewById(R.id.change_email_menu);

        //Form
        txtNewEmailTitle = (TextView) findViewById(R.id.change_email_txtNewEmailAddress);
        editNewEmail = (EditText) findViewById(R.id.change_email_editNewEmailAddress);
        btnSave = (Button) findViewById(R.id.change_email_btnSave);
    }

    /**
     * Set all the events
     */
    private void setEvents() {

        View.OnClickListener backButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };

        basicMenu.setButtonLeftListener(backButtonListener);

        //Set the listener on save button
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeEmail();
            }
        });
    }

    private void changeEmail() {
        // An empty field fails the pattern check below and gets the invalid-email popup.
        final String email = editNewEmail.getText().toString();
        if (isValidEmail(email)) {
            if (Util.isOnline()) {
                if (currentProfile == null || user == null) {
                    Util.showPopup(this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                    return;
                }
                // Disabling Save stops a second tap from sending a duplicate update while this one
                // is pending.
                btnSave.setEnabled(false);
                refreshLayout.setRefreshing(true);
                // The new address is set on the user and the user is put back on the profile, so
                // the request body carries it.
                user.setEmail(email);
                currentProfile.setUser(user);
                userRepository.updateRemoteProfile(currentProfile, new ResponseListener<Profile>() {
                    @Override
                    public void responseSuccessful(Profile response) {
                        btnSave.setEnabled(true);
                        refreshLayout.setRefreshing(false);
                        // The local copy of the email is updated only after the server accepts the
                        // change.
                        userRepository.saveEmailIntoPreferences(email);
                        //Go back
                        finish();
                    }

                    @Override
                    public void responseFailed(APIError apiError) {
                        btnSave.setEnabled(true);
                        refreshLayout.setRefreshing(false);
                        String message = apiError.getFirstErrorMessage();
                        // A first error message of "invalid_email_value" still selects the
                        // email-taken popup because the compare ignores case; a null message falls
                        // through to the generic popup.
                        if (INVALID_EMAIL_VALUE.equalsIgnoreCase(message)) {
                            Util.showPopup(SettingsChangeEmailActivity.this, R.string.SETTINGS_EMAIL_TAKEN);
                        } else {
                            Util.showPopup(SettingsChangeEmailActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                        }
                    }
                });

            } else {
                Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
            }

        } else {
            Util.showPopup(this, R.string.INTRO_INVALID_EMAIL_ADVICE);
        }
    }

    private boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void setFonts() {
        // Regular weight goes to the title, and light weight to the input and the button.
        Typeface robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        Typeface robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        txtNewEmailTitle.setTypeface(robotoRegular);
        editNewEmail.setTypeface(robotoLight);
        btnSave.setTypeface(robotoLight);
    }
}
