/*
 * Screen with two checkboxes for the email and push notification settings. On create it loads the
 * user's settings list and sets each box from the entry whose name matches, ignoring case. Only
 * after that does it attach change listeners, so setting the initial state does not count as a
 * change. Toggling a box flips the enabled flag on the matching entries in the kept list and marks
 * the settings as changed. Leaving through the menu's left button, or the back key that clicks it,
 * sends the whole list back only if something changed.
 */
package com.dradaren.pro.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.SettingNotification;
import com.dradaren.pro.net.APIError;

import java.util.List;

import javax.inject.Inject;

public class SettingsEmailNotifications extends GLBaseActivity {

    @Inject UserRepository userRepository;

    private BasicMenu basicMenu;

    private AppCompatCheckBox emailNotification;
    private AppCompatCheckBox pushNotifications;

    /**
     * Holds the list returned by the server; the listeners edit its entries in place, and the save
     * sends this same list back.
     */
    private List<SettingNotification> settingNotificationList;
    /**
     * Becomes true on the first toggle and is never reset; the save request is sent only while it
     * is true.
     */
    private boolean settingNotificationsChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication)getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_settings_email_notifications);

        retrieveComponents();
        configureNavigationBar();
        getSettings();
    }

    private void getSettings() {
        userRepository.getUserNotificationSettings(new ResponseListener<List<SettingNotification>>() {
            @Override
            public void responseSuccessful(List<SettingNotification> settingNotifications) {
                Log.e("KK", settingNotifications.toString());
                settingNotificationList = settingNotifications;

                for (SettingNotification setting : settingNotifications) {
                    if ("emails".equalsIgnoreCase(setting.getName())) {
                        emailNotification.setChecked(setting.isEnabled());
                    }

                    if ("push".equalsIgnoreCase(setting.getName())) {
                        pushNotifications.setChecked(setting.isEnabled());
                    }
                }
                // Listeners are attached after the initial setChecked calls; attached earlier,
                // those calls would set the changed flag. If the load fails this line is never
                // reached, and toggles are not recorded.
                setEvents();
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    private void retrieveComponents() {
        this.basicMenu = (BasicMenu) findViewById(R.id.settings_email_notifications_basicMenu);
        this.emailNotification = (AppCompatCheckBox) findViewById(R.id.settings_notifications_email);
        this.pushNotifications = (AppCompatCheckBox) findViewById(R.id.settings_notifications_push);
    }

    private void configureNavigationBar() {
        View.OnClickListener onClickListener = v -> {
            saveSettingNotifications();
            // The save request is fired without waiting for its answer, and the screen finishes at
            // once.
            finish();
        };
        this.basicMenu.setButtonLeftListener(onClickListener);
    }

    private void setEvents() {
        emailNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settingNotificationsChanged = true;

            // Updates every entry named emails, ignoring case, not only the first one.
            for (SettingNotification setting : settingNotificationList) {
                if ("emails".equalsIgnoreCase(setting.getName())) {
                    setting.setEnabled(isChecked);
                }
            }
        });

        pushNotifications.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settingNotificationsChanged = true;

            for (SettingNotification setting : settingNotificationList) {
                if ("push".equalsIgnoreCase(setting.getName())) {
                    setting.setEnabled(isChecked);
                }
            }
        });
    }

    private void saveSettingNotifications() {
        if (settingNotificationsChanged) {
            userRepository.updateUserNotificationSettings(settingNotificationList, new ResponseListener<List<SettingNotification>>() {
                @Override
                public void responseSuccessful(List<SettingNotification> list) {
                    Log.e("KK", list.toString());
                }

                @Override
                public void responseFailed(APIError error) { }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the menu button so it saves the same way the button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            basicMenu.getButtonLeft().performClick();
        }
        // Returns true for every key code, so each key event is reported as handled.
        return true;
    }

}
