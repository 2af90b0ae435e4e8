/*
 * Screen that finishes a password reset. It reads a reset code and user id from the launching
 * intent, has the user type a new password twice, and checks that both entries match and are long
 * enough. It then sends the code and new password through the injected UserRepository. On success
 * it closes itself and opens the Dashboard; on failure it shows a generic popup. The swipe-refresh
 * layout is used only as a busy indicator: it spins while the request is in flight, and a manual
 * pull turns it off at once.
 */
package com.dradaren.pro.intro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.response.LoginResponse;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

public class ResetPasswordActivity extends GLBaseActivity {

    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_CODE = "EXTRA_CODE";

    private final static int MIN_PASS_LENGTH = 6;

    String code;
    int userId;

    private GLSwipeRefreshLayout refreshLayout;
    private EditText editNewPassword, editRepeatNewPassword;
    private ImageView imageFallback;
    private Button btnSend;
    @Inject
    UserRepository userRepository;

    private void hideKeyboard() {
        ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(editNewPassword.getWindowToken(), 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);

        setContentView(R.layout.activity_reset_password);

        // Order matters: retrieveComponents must run before setEvents, hideKeyboard and
        // setTypefaces, because all three dereference the view fields it assigns.
        recoverExtras();
        retrieveComponents();
        setEvents();
        hideKeyboard();
        setTypefaces();
    }

    private void recoverExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras, the screen stays open after the popup with code left null and userId at
        // 0.
        if (extras != null) {
            code = extras.getString(EXTRA_CODE);
            // Defaults to 0 when the extra is absent.
            userId = extras.getInt(EXTRA_USER_ID, 0);

        } else {
            Util.showPopup(this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
        }
    }


    private void retrieveComponents() {
        refreshLayout = findViewById(R.id.reset_password_refreshLayout);
        editNewPassword = findViewById(R.id.reset_password_editNewPassword);
        editRepeatNewPassword = findViewById(R.id.reset_password_editRepeatNewPassword);
        imageFallback = findViewById(R.id.reset_password_imageFallback);
        btnSend = findViewById(R.id.reset_password_btnSend);
    }


    private void setEvents() {
        // A pull gesture only cancels the spinner, so pulling never triggers a reload.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
        btnSend.setOnClickListener((v) ->  checkPasswordAndSend() );
    }


    private void setTypefaces() {
        Typeface regularTypeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        editNewPassword.setTypeface(regularTypeface);
        editRepeatNewPassword.setTypeface(regularTypeface);
        btnSend.setTypeface(regularTypeface);
    }

    /**
     * Equality is checked before length, so mismatched entries get the "must be equal" popup even
     * when both are short. For example, "abc12" twice gets the length advice, and "abc123" with
     * "abc124" gets the mismatch popup.
     */
    private void checkPasswordAndSend() {
        String newPass = editNewPassword.getText().toString();
        String repeatPass = editRepeatNewPassword.getText().toString();

        if (newPass.equals(repeatPass)) {
            // Both strings are already equal here, so the second length check always gives the
            // same answer as the first.
            if (passLengthAtLeastMin(newPass)
                    && passLengthAtLeastMin(repeatPass)) {
                sendNewPassword();
            } else {
                Util.showPopup(this, R.string.RESET_PASSWORD_NEW_PASSWORD_ADVICE);
            }
        } else {
            Util.showPopup(this, R.string.RESET_PASSWORD_PASSWORDS_MUST_BE_EQUALS);
        }
    }

    /**
     * Inclusive bound: a six-character password passes.
     */
    private boolean passLengthAtLeastMin(String password) {
        return password.length() >= MIN_PASS_LENGTH;
    }

    private void sendNewPassword() {
        refreshLayout.setRefreshing(true);

        // The password is read from the field again rather than reusing the validated string.
        userRepository.resetPassword(code, editNewPassword.getText().toString(), new ResponseListener<LoginResponse>() {
            @Override
            public void responseSuccessful(LoginResponse data) {
                refreshLayout.setRefreshing(false);
                // finish() is called before the Dashboard starts, so the back button cannot return
                // to this screen.
                finish();
                Intent dashboardIntent = new Intent(ResetPasswordActivity.this, Dashboard.class);
                startActivity(dashboardIntent);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                // The APIError is not inspected, so every failure shows the same message.
                Util.showPopup(ResetPasswordActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
            }
        });

    }
}
