/*
 * Collects a feedback report, either an improvement or an error with a free-text comment, and
 * sends it for the current user. onCreate injects UserRepository through the application's net
 * component, wires the views, and asks the repository for the current profile, which fills the
 * profile field whenever it arrives. sendFeedback builds a Feedback from the comment and the
 * chosen type through FeedbackHelper, tags it with the user's id and email, and sends it through
 * the same repository. While the request runs, the spinner shows and the whole screen is disabled;
 * success closes the screen, and failure restores it so the user can try again.
 */
package com.dradaren.pro.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Feedback;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.ViewGroupDisabler;

import javax.inject.Inject;

public class SettingsFeedback extends GLBaseActivity {

    /* Data layer */
    @Inject
    UserRepository userRepository;

    /* Layout elements */
    private ViewGroup rootView;
    private GLSwipeRefreshLayout refreshLayout;

    private BasicMenu basicMenu;

    private TextView txtType;
    private RadioGroup segmentedType;
    private RadioButton radioImprovement;
    private RadioButton radioError;

    private TextView txtComments;
    private EditText editComments;

    private CheckBox checkExtraData;
    private TextView txtExtraData;
    private TextView txtMoreInfo;
    private TextView txtInfo;

    private Button btnSend;

    /* Data */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DI
        ((MyApplication) getApplication())
                .getNetComponent()
                .inject(this);

        // userRepository is null until the inject call above returns, and the profile request at
        // the end of onCreate depends on it.
        this.setContentView(R.layout.activity_settings_feedback);

        this.recoverComponents();
        this.configureNavigationBar();
        this.setEvents();
        this.setTypefaces();

        // The profile arrives asynchronously. Until it does, profile stays null, and sendFeedback
        // sends nothing.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                profile = response;
            }

            @Override
            public void responseFailed(APIError error) {
                //TODO: handle error
            }
        });
    }

    private void recoverComponents() {
        this.rootView = (ViewGroup) this.findViewById(R.id.settings_feedback_root);
        this.refreshLayout = (GLSwipeRefreshLayout) this.findViewById(R.id.settings_feedback_refreshLayout);

        /* Menu */
        this.basicMenu = (BasicMenu) this.findViewById(R.id.settings_feedback_basicMenu);

        /* Info */
        this.txtType = (TextView) this.findViewById(R.id.settings_feedback_txtType);
        this.segmentedType = (RadioGroup) this.findViewById(R.id.settings_feedback_segmentedType);
        this.radioImprovement = (RadioButton) this.findViewById(R.id.settings_feedback_radioImprovement);
        this.radioError = (RadioButton) this.findViewById(R.id.settings_feedback_radioError);

        this.txtComments = (TextView) this.findViewById(R.id.settings_feedback_txtComments);
        this.editComments = (EditText) this.findViewById(R.id.settings_feedback_editComments);

        this.checkExtraData = (CheckBox) this.findViewById(R.id.settings_feedback_checkExtraData);
        this.txtExtraData = (TextView) this.findViewById(R.id.settings_feedback_txtExtraData);
        this.txtMoreInfo = (TextView) this.findViewById(R.id.settings_feedback_txtMoreInfo);
        this.txtInfo = (TextView) this.findViewById(R.id.settings_feedback_txtInfo);

        this.btnSend = (Button) this.findViewById(R.id.settings_feedback_btnSaveChanges);
    }

    private void configureNavigationBar() {
        View.OnClickListener btnLeftListener = v -> finish();
        this.basicMenu.setButtonLeftListener(btnLeftListener);
    }

    private void setEvents() {
        // Pull-to-refresh has nothing to reload here, so the spinner is turned off as soon as it
        // starts; the spinner is otherwise used only to show that a send is in progress.
        this.refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
        // Each radio click checks its own button and clears the other, so one type is checked
        // after any click. sendFeedback reads only radioError, so with neither button checked the
        // type sent is improvement.
        this.radioImprovement.setOnClickListener(view -> {
            radioImprovement.setChecked(true);
            radioError.setChecked(false);
        });

        this.radioError.setOnClickListener(view -> {
            radioImprovement.setChecked(false);
            radioError.setChecked(true);
        });

        this.btnSend.setOnClickListener(view -> sendFeedback());

        // Tapping the label text toggles the checkbox, so the label acts as part of the box.
        this.txtExtraData.setOnClickListener(view -> checkExtraData.setChecked(!checkExtraData.isChecked()));

        // Info
        this.txtMoreInfo.setOnClickListener(view -> {
            Toast.makeText(this, this.getString(R.string.FEEDBACK_EXTRA_DATA_INFO), Toast.LENGTH_LONG).show();
        });
    }

    private void setTypefaces() {
        Typeface fontRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        Typeface fontComments = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");

        // Elements
        this.txtType.setTypeface(fontRegular);
        this.radioImprovement.setTypeface(fontRegular);
        this.radioError.setTypeface(fontRegular);

        this.txtComments.setTypeface(fontComments);
        this.txtInfo.setTypeface(fontRegular);
        this.editComments.setTypeface(fontRegular);

        this.txtExtraData.setTypeface(fontRegular);
        this.btnSend.setTypeface(fontRegular);
    }

    /**
     * Buttons
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the navigation bar's left button, which finishes the activity; true is
        // returned for every key code.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.basicMenu.getButtonLeft().performClick();
        }
        return true;
    }

    /**
     * Internal
     */

    // Feedback
    private void sendFeedback() {
        // Feedback type: 3 for an error, 2 for an improvement. An empty comment gives no feedback,
        // and nothing is sent.
        Feedback feedback = FeedbackHelper.createFeedback(editComments.getText().toString(), radioError.isChecked() ? 3 : 2);
        if (feedback == null) return;
        // A null profile means the request from onCreate has not answered yet or has failed. The
        // user sees a short error toast, nothing is disabled, and send can be tapped again later.
        if (profile == null) {
            Toast.makeText(this, getString(R.string.UTILS_ERROR), Toast.LENGTH_SHORT).show();
            return;
        }
        // Notify user and disable UI
        this.refreshLayout.setRefreshing(true);
        ViewGroupDisabler.disableViewGroup(this.rootView);

        // The check above ensures profile is non-null here; the id comes from getUser().getId()
        // and the email is read from the field directly.
        feedback.setUser(profile.getUser().getId(), profile.getUser().email);
        userRepository.sendFeedback(feedback, new ResponseListener<Feedback>() {
            @Override
            public void responseSuccessful(Feedback response) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);

                Toast.makeText(SettingsFeedback.this, getString(R.string.FEEDBACK_FEEDBACK_SENT), Toast.LENGTH_SHORT).show();
                // After the confirmation toast, the activity finishes and returns to the previous
                // screen.
                finish();
            }

            @Override
            public void responseFailed(APIError error) {
                // On failure the comment stays in its field, so after the short error toast the
                // user can send it again.
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);

                Toast.makeText(SettingsFeedback.this, getString(R.string.UTILS_ERROR), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
