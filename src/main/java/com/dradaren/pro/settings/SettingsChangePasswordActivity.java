/*
 * Lets the signed-in user change their password. onCreate injects the repository, binds the views,
 * wires the menu and save button, sets fonts, and then asks for the current profile without
 * waiting for it. A save click runs changePassword, which checks three things in turn: both fields
 * are filled, the device is online, and the profile has arrived. Only then does it send the old
 * password, the new password and the user id to the repository. The save button stays disabled
 * while that request runs; success closes the screen, and failure shows a popup chosen from the
 * server's first error message.
 */
package com.dradaren.pro.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

public class SettingsChangePasswordActivity extends GLBaseActivity {

    private static final String TAG = SettingsChangePasswordActivity.class.getSimpleName();

    /**
     * Filled by the members injector during onCreate, before the profile request below uses it.
     */
    @Inject UserRepository userRepository;

    private BasicMenu basicMenu;

    /**
     * Written only from the getCurrentProfile callback and read by changePassword for the user id.
     */
    private Profile currentProfile;

    private TextView txtCurrentPasswordTitle;
    private EditText editCurrentPassword;
    private TextView txtNewPasswordTitle;
    private EditText editNewPassword;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication)getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_change_password);

        // Views are bound first because setEvents and setFonts dereference the fields this
        // assigns.
        retrieveComponents();
        setEvents();
        setFonts();

        // currentProfile stays null until this answers, and a failure leaves it null for good and
        // shows an error popup; changePassword shows the same popup while it is null.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                currentProfile = profile;
            }

            @Override
            public void responseFailed(APIError error) {
                Util.showPopup(SettingsChangePasswordActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
            }
        });
    }

    private void retrieveComponents() {
        basicMenu = (BasicMenu) findViewById(R.id.change_password_menu);
        txtCurrentPasswordTitle = (TextView) findViewById(R.id.change_password_txtCurrentPassword);
        editCurrentPassword = (EditText) findViewById(R.id.change_password_editCurrentPassword);
        txtNewPasswordTitle = (TextView) findViewById(R.id.change_password_txtNewPassword);
        editNewPassword = (EditText) findViewById(R.id.change_password_editNewPassword);
        btnSave = (Button) findViewById(R.id.change_password_btnSave);
    }

    private void setEvents() {
        // The left menu button closes the screen without saving anything.
        basicMenu.setButtonLeftListener(v -> finish());

        btnSave.setOnClickListener(v -> changePassword());
    }

    /**
     * Each check has its own popup and they run in a fixed order: an empty field first, then
     * offline, then a missing profile. For example, with both fields filled and no network, the
     * offline text shows and the profile is never looked at.
     */
    private void changePassword() {
        String oldPassword = editCurrentPassword.getText().toString();
        String newPassword = editNewPassword.getText().toString();

        if (isValidPassword(oldPassword, newPassword)) {
            if (Util.isOnline()) {
                if (currentProfile == null) {
                    Util.showPopup(this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                    return;
                }
                // Disabling the button blocks a second submit while the request is in flight; both
                // callbacks turn it back on.
                btnSave.setEnabled(false);
                // currentProfile is known to be non-null here, so getUserId() is safe.
                userRepository.changePassword(oldPassword, newPassword, currentProfile.getUserId(), new ResponseListener<Void>() {
                    @Override
                    public void responseSuccessful(Void aVoid) {
                        btnSave.setEnabled(true);
                        finish();
                    }

                    @Override
                    public void responseFailed(APIError error) {
                        btnSave.setEnabled(true);
                        // Only this exact first error message maps to the wrong-old-password
                        // popup; any other message falls through to the generic error. Calling
                        // equals on the literal means a null message does not throw.
                        if ("PARAMETER_OLD_INCORRECT".equals(error.getFirstErrorMessage())) {
                            Util.showPopup(SettingsChangePasswordActivity.this, R.string.CHANGE_PASSWORD_OLD_PASSWORD_NOT_VALID_ERROR);
                        } else {
                            Util.showPopup(SettingsChangePasswordActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                        }
                    }
                });
            } else {
                Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
            }
        } else {
            Util.showPopup(this, R.string.INTRO_PROVIDE_YOUR_PASSWORD);
        }
    }

    /**
     * True only when both strings are non-empty; whitespace-only input passes, and no length or
     * strength rule applies.
     */
    private boolean isValidPassword(String oldPassword, String newPassword) {
        return !"".equals(oldPassword) && !"".equals(newPassword);
    }

    /**
     * Must run after retrieveComponents because it sets typefaces on the bound views: the titles
     * get the regular face, and the inputs and the button get the light one.
     */
    private void setFonts() {
        Typeface robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        Typeface robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

        txtCurrentPasswordTitle.setTypeface(robotoRegular);
        txtNewPasswordTitle.setTypeface(robotoRegular);
        editCurrentPassword.setTypeface(robotoLight);
        editNewPassword.setTypeface(robotoLight);
        btnSave.setTypeface(robotoLight);
    }
}
