/*
 * Shows the account menu, whose four rows each open a separate screen for privacy, password, email
 * or account removal. onCreate binds the views first, then wires the back button and the row
 * clicks, then applies fonts. That order matters because the wiring and font steps dereference the
 * bound fields. Every row checks connectivity at the moment of the tap and shows the offline popup
 * instead of navigating when there is no network.
 */
package com.dradaren.pro.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

/**
 * Account settings: privacy, password, email address and account removal
 */
public class SettingsAccount extends GLBaseActivity {

    /**
     * Holds the left button that both the on-screen back control and onBackPressed go through.
     */
    private BasicMenu basicMenu;
    private LinearLayout layoutPrivacySettings;
    private LinearLayout layoutChangePassword;
    private LinearLayout layoutChangeEmailAddress;
    private LinearLayout layoutRemoveAccount;

    private TextView txtPrivacySettings;
    private TextView txtChangePassword;
    private TextView txtChangeEmailAddress;
    private TextView txtRemoveAccount;

    /**
     * On Create Activity
     * @param savedInstanceState save state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set the layout
        setContentView(R.layout.activity_settings_account);

        // Retrieve the UI elements
        retrieveComponents();

        // Configure the navigation bar
        configureNavigationBar();

        // Set the events
        setEvents();

        // Set the font types
        setTypefaces();
    }

    /**
     * Retrieve all the Android UI elements
     */
    private void retrieveComponents() {

        // Basic menu
        basicMenu = (BasicMenu) findViewById(R.id.settings_account_basicMenu);

        // Layouts
        layoutPrivacySettings = (LinearLayout) findViewById(R.id.settings_account_layoutPrivacySettings);
        layoutChangePassword = (LinearLayout) findViewById(R.id.settings_account_layoutChangePassword);
        layoutChangeEmailAddress = (LinearLayout) findViewById(R.id.settings_account_layoutChangeEmailAddress);
        layoutRemoveAccount = (LinearLayout) findViewById(R.id.settings_account_layoutRemoveAccount);

        // Textviews
        txtPrivacySettings = (TextView) findViewById(R.id.settings_account_txtPrivacySettings);
        txtChangePassword = (TextView) findViewById(R.id.settings_account_txtChangePassword);
        txtChangeEmailAddress = (TextView) findViewById(R.id.settings_account_txtChangeEmailAddress);
        txtRemoveAccount = (TextView) findViewById(R.id.settings_account_txtRemoveAccount);
    }

    /**
     * Configure the navigation bar
     */
    private void configureNavigationBar() {

        // Set the left button
        View.OnClickListener backButtonListener = view -> finish();
        // The left button only finishes this activity and returns no result to the caller.
        basicMenu.setButtonLeftListener(backButtonListener);
    }

    /**
     * Set all the events
     */
    private void setEvents() {

        // Because the check runs inside each listener, a network that comes back while this screen
        // is open is picked up at the next tap without any refresh.
        layoutPrivacySettings.setOnClickListener(view -> {
            if (Util.isOnline()) {
                // Go to privacy settings
                Intent intent = new Intent(SettingsAccount.this, SettingsPrivacyActivity.class);
                startActivity(intent);
            } else {
                Util.showPopup(SettingsAccount.this, R.string.UTILS_OFFLINE_TEXT);
            }
        });

        layoutChangePassword.setOnClickListener(view -> {
            if (Util.isOnline()) {
                // Go to change  password
                Intent intent = new Intent(SettingsAccount.this, SettingsChangePasswordActivity.class);
                startActivity(intent);
            } else {
                Util.showPopup(SettingsAccount.this, R.string.UTILS_OFFLINE_TEXT);
            }
        });

        layoutChangeEmailAddress.setOnClickListener(view -> {
            // Go to change email
            if (Util.isOnline()) {
                Intent intent = new Intent(SettingsAccount.this, SettingsChangeEmailActivity.class);
                startActivity(intent);
            } else {
                Util.showPopup(SettingsAccount.this, R.string.UTILS_OFFLINE_TEXT);
            }
        });

        layoutRemoveAccount.setOnClickListener(view -> {
            if (Util.isOnline()) {
                // Go to delete account
                Intent intent = new Intent(SettingsAccount.this, SettingsDeleteAccount.class);
                startActivity(intent);
            } else {
                Util.showPopup(SettingsAccount.this, R.string.UTILS_OFFLINE_TEXT);
            }
        });

    }

    /**
     * Set the font types for the Activity
     */
    private void setTypefaces() {

        // One light face serves all four labels, so no regular weight is loaded here.
        Typeface robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

        txtPrivacySettings.setTypeface(robotoLight);
        txtChangePassword.setTypeface(robotoLight);
        txtChangeEmailAddress.setTypeface(robotoLight);
        txtRemoveAccount.setTypeface(robotoLight);

    }

    /**
     * On press back
     */
    @Override
    public void onBackPressed() {
        // Clicking the left button runs the same finish() as the on-screen back control, so both
        // paths behave alike; the base class overload is then called with true.
        basicMenu.getButtonLeft().performClick();
        super.onBackPressed(true);
    }
}
