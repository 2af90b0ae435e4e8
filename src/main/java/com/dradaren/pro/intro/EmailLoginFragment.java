/*
 * Runs the email-and-password login screen of the intro flow. onAttach injects the repositories
 * and keeps the host activity as an IntroListener, and onCreateView inflates the layout, binds the
 * views, wires the listeners and applies the font. The login button or the Enter key runs
 * validation and a connectivity check, then userRepository.login, reporting busy and idle to the
 * host along the way. On success the fragment starts loading countries, finishes the host and
 * opens Dashboard. On failure it maps the error code to a dialog, which can lead on to the
 * password-reminder screen.
 */
package com.dradaren.pro.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

public class EmailLoginFragment extends GLBaseFragment {

    @Inject
    UserRepository userRepository;

    @Inject
    SpotRepository spotRepository;

    private EditText editEmail,
                     editPassword;
    private Button   btnBack,
                     btnLogin,
                     btnForgotPassword;

    private IntroListener introListener;

    @Override
    public void onAttach(Activity activity) {
        ((MyApplication)activity.getApplication()).getNetComponent().inject(this);

        // If the host does not implement IntroListener the field stays null, and loading reports
        // and the reminder and sign-up navigation then quietly do nothing.
        if (activity instanceof IntroListener) {
            introListener = (IntroListener) activity;
        }

        super.onAttach(activity);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_email_login_fragment, container, false);

        // Must run first, because setEvents and setTypefaces dereference the view fields it
        // assigns and would throw NullPointerException on unbound views.
        recoverComponents(view);
        setEvents();
        setTypefaces();

		return view;
	}


    private void recoverComponents(View view) {
        this.editEmail = view.findViewById(R.id.intro_login_editEmail);
        this.editPassword = view.findViewById(R.id.intro_login_editPassword);
        this.btnBack = view.findViewById(R.id.intro_login_btnBack);
        this.btnLogin = view.findViewById(R.id.intro_login_btnLogin);
        this.btnForgotPassword = view.findViewById(R.id.intro_login_btnForgotPassword);
    }


    private void setEvents() {
        this.btnBack.setOnClickListener(view -> {
            hideKeyboard();
            getFragmentManager().popBackStack();
        });
        this.btnLogin.setOnClickListener(view -> {
            checkDataAndMakeLogin();
        });
        this.btnForgotPassword.setOnClickListener(btnForgotPassword -> {
            openRemindPasswordFragment();
        });
        // Reacts only to the Enter key's ACTION_UP, so one press logs in once rather than on both
        // down and up; returning false lets every other key reach the field as usual.
        this.editPassword.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }

            checkDataAndMakeLogin();
            return true;
        });
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both edit fields share the fragment's window, so this token closes the soft keyboard
        // whichever field opened it.
        imm.hideSoftInputFromWindow(this.editEmail.getWindowToken(), 0);
    }


    private void setTypefaces() {
        Typeface typeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        this.editEmail.setTypeface(typeface);
        this.editPassword.setTypeface(typeface);
        this.btnBack.setTypeface(typeface);
        this.btnLogin.setTypeface(typeface);
        this.btnForgotPassword.setTypeface(typeface);
    }

    /**
     * Maps the back key onto the back button's handler, which hides the keyboard and pops the back
     * stack. It returns true for every key code, so the caller sees all keys as consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.btnBack.performClick();
        }
        return true;
    }

    private void checkDataAndMakeLogin() {
        String email = this.editEmail.getText().toString().trim();
        String password = this.editPassword.getText().toString();

        // Checks run in order and only the first failing one shows its popup; being offline is
        // reported only once the fields are filled and the email is well formed.
        if ("".equals(email)) {
            Util.showPopup(getActivity(), R.string.INTRO_PROVIDE_YOUR_EMAIL);
        } else if ("".equals(password)) {
            Util.showPopup(getActivity(), R.string.INTRO_PROVIDE_YOUR_PASSWORD);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Util.showPopup(getActivity(), R.string.INTRO_INVALID_EMAIL_ADVICE);
        } else if (!Util.isOnline()) {
            showOfflineAlert();
        } else {
            makeLogin(email, password);
        }
    }


    private void showOfflineAlert() {
        // Shows a dialog whose OK opens the system wireless settings and whose cancel only closes
        // it.
        AlertDialogFragment
                .newInstance(0,
                        R.string.INTRO_GO_TO_NETWORK_SETTINGS_ADVICE,
                        new AlertDialogFragment.OptionListener() {
                            @Override
                            public void okPressed() {
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            }

                            @Override
                            public void cancelPressed() { }
                        })
                .show(getChildFragmentManager(), null);
    }


    private void makeLogin(final String email, final String password) {
        if(getActivity() != null){
            startLoad();
        }

        // Login is called whether or not the fragment is attached; only the loading report is
        // skipped when detached.
        this.userRepository.login(email, password, new ResponseListener<com.dradaren.pro.database.User>() {
            @Override
            public void responseSuccessful(com.dradaren.pro.database.User response) {

                // Country loading starts with a null listener, so its result is not awaited before
                // the screen closes.
                spotRepository.loadCountries(null);

                if(getActivity() != null){
                    stopLoad();
                }
                final FragmentActivity activity = getActivity();
                // The activity is read into a local once, so finishing the host and building the
                // Dashboard intent use the same non-null reference.
                if(activity != null) {
                    stopLoad();
                    activity.finish();
                    Intent intent = new Intent(activity, Dashboard.class);
                    startActivity(intent);
                }
            }

            @Override
            public void responseFailed(APIError error) {
                if(getActivity() != null) {
                    // Failure handling is posted onto the UI thread, so dialogs are shown on it
                    // whichever thread the repository calls back on. The attachment check is
                    // repeated inside because the fragment may detach before the posted block
                    // runs.
                    getActivity().runOnUiThread(() -> {
                        if(getActivity() != null){
                            stopLoad();
                        }
                        final FragmentActivity activity = getActivity();
                        if (activity != null) {
                            stopLoad();
                            if(error != null) {
                                // Codes 2, 12, 5 and 6 each pick a message for the same dialog
                                // with a forgot-password option. Any other code shows a generic
                                // popup and sends feedback naming this class and the error text.
                                switch (error.getCode()) {
                                    case 2:
                                        showInvalidEmailOrPasswordPopup(activity, R.string.INTRO_INVALID_EMAIL_ADVICE, R.string.INTRO_FORGOT_MY_PASSWORD_BUTTON);
                                        break;
                                    case 12:
                                        showInvalidEmailOrPasswordPopup(activity, R.string.INTRO_INVALID_EMAIL_PASSWORD, R.string.INTRO_FORGOT_MY_PASSWORD_BUTTON);
                                        break;
                                    case 5:
                                        showInvalidEmailOrPasswordPopup(activity, R.string.INTRO_INVALID_EMAIL, R.string.INTRO_FORGOT_MY_PASSWORD_BUTTON);
                                        break;
                                    case 6:
                                        showInvalidEmailOrPasswordPopup(activity, R.string.INTRO_INVALID_PASSWORD, R.string.INTRO_FORGOT_MY_PASSWORD_BUTTON);
                                        break;
                                    default:
                                        Util.showPopup(activity, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                                        userRepository.sendFeedback(EmailLoginFragment.this.getClass().getName(), error.toString(), 3);
                                }
                            } else {
                                // With a null error, String.valueOf yields the text "null" for the
                                // feedback report.
                                Util.showPopup(activity, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                                userRepository.sendFeedback(EmailLoginFragment.this.getClass().getName(), String.valueOf(error), 3);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Shows a dialog with OK and a second button labelled by buttonOptionText. The cancel callback
     * switches on that same label id: the sign-up label opens registration and the forgot-password
     * label opens the reminder, while OK only closes. Every caller in this file passes the
     * forgot-password label.
     */
    private void showInvalidEmailOrPasswordPopup(final FragmentActivity activity, int textId, final int buttonOptionText) {
        AlertDialogFragment.newInstance(0,
                textId,
                R.string.UTILS_OK,
                buttonOptionText,
                new AlertDialogFragment.OptionListener() {
                    @Override
                    public void okPressed() {
                    }

                    @Override
                    public void cancelPressed() {
                        switch (buttonOptionText) {
                            case R.string.INTRO_SIGN_UP:
                                openRegisterFragment();
                                break;
                            case R.string.INTRO_FORGOT_MY_PASSWORD_BUTTON:
                                openRemindPasswordFragment();
                                break;
                        }
                    }
                }
        ).show(activity.getSupportFragmentManager(), "login");
    }


    /**
     * Hands the untrimmed email text to the host so the reminder screen can start with it; the
     * keyboard is hidden even when there is no listener.
     */
    private void openRemindPasswordFragment() {
        hideKeyboard();
        if (this.introListener != null) {
            String email = this.editEmail.getText().toString();
            this.introListener.rememberClicked(email);
        }
    }


    private void openRegisterFragment() {
        if (this.introListener != null) {
            String email = this.editEmail.getText().toString();
            this.introListener.signupClicked(email);
        }
    }

    /**
     *
     * CALLBACKS
     *
     */
    private void startLoad() {
        // Loading state lives in the host; these helpers only forward to IntroListener and do
        // nothing without one.
        if (this.introListener != null) {
            this.introListener.isLoading();
        }
    }

    private void stopLoad() {
        if (this.introListener != null) {
            this.introListener.loadHasFinished();
        }
    }

}
