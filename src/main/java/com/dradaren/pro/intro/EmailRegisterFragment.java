/*
 * Runs the sign-up screen of the intro flow. The host can hand in an email with setEmail, which
 * onResume copies into the email field. onCreateView injects the repositories, binds the views,
 * wires the listeners and sets the font. Sign up validates the fields, checks connectivity and
 * calls userRepository.registerUser. On success it records an analytics event and logs in with the
 * same credentials. A successful login finishes the host and opens CompleteInfo with the new
 * user's id.
 */
package com.dradaren.pro.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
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
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.response.LoginResponse;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import javax.inject.Inject;

public class EmailRegisterFragment extends GLBaseFragment {

    @Inject
    UserRepository userRepository;

    @Inject
    SpotRepository spotRepository;

    private EditText editFirstName,
                     editEmail,
                     editPassword;
    private Button   btnBack,
                     btnSignUp;
    /**
     * Holds the email given by setEmail until onResume writes it into the field; setEmail can be
     * called before the view exists.
     */
    private String   email;

    private IntroListener introListener;

    @Override
    public void onAttach(Activity activity) {

        if (activity instanceof IntroListener) {
            this.introListener = (IntroListener) activity;
        }

        super.onAttach(activity);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_email_register_fragment, container, false);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);

        recoverComponents(view);
        setEvents();
        setFonts();

		return view;
	}


	private void recoverComponents(View view) {
        this.editFirstName = view.findViewById(R.id.intro_signup_editFirstName);
        this.editEmail = view.findViewById(R.id.intro_signup_editEmail);
        this.editPassword = view.findViewById(R.id.intro_signup_editPassword);
        this.btnBack = view.findViewById(R.id.intro_signup_btnBack);
        this.btnSignUp = view.findViewById(R.id.intro_signup_btnSignUp);
	}


	private void setEvents() {
		// Hides the keyboard through the first-name field's window token, then pops the back stack
		// to return to the previous intro screen.
		this.btnBack.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager)
                                     getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(EmailRegisterFragment.this.editFirstName.getWindowToken(), 0);
            getFragmentManager().popBackStack();
        });

		this.btnSignUp.setOnClickListener(view -> register());
	}

	
	private void setFonts() {
        Typeface typeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        this.editFirstName.setTypeface(typeface);
        this.editEmail.setTypeface(typeface);
        this.editPassword.setTypeface(typeface);
        this.btnBack.setTypeface(typeface);
        this.btnSignUp.setTypeface(typeface);
	}

    /**
     * Routes the back key to the back button's handler and returns true for every key code, so the
     * caller treats all keys as consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.btnBack.performClick();
        }
        return true;
    }

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so text the user typed into the email field is replaced by the
		// stored value after a pause and resume.
		setEmailValue();
	}


	private void setEmailValue() {
        this.editEmail.setText(this.email);
	}


	@Override
	public void onPause() {
		super.onPause();
	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 is handled; any result other than RESULT_CANCELED shows the error
        // popup.
        if (requestCode == 2) {
            if (resultCode != Activity.RESULT_CANCELED) {
                Util.showPopup(getActivity(), R.string.INBOX_ERROR_CONNECTING_GLASSY_ADVICE);
            }
        }
    }

	private void register() {
        // None of the fields is trimmed, so a name of only spaces passes the empty check.
        final String name = this.editFirstName.getText().toString();
		final String email = this.editEmail.getText().toString();
        final String password = this.editPassword.getText().toString();

		if ("".equals(name)) {
			Util.showPopup(getActivity(), R.string.INBOX_FILL_ALL_FIELDS_ADVICE);
		} else if ("".equals(email)) {
			Util.showPopup(getActivity(), R.string.INTRO_PROVIDE_YOUR_EMAIL);
        } else if ("".equals(password)) {
            Util.showPopup(getActivity(), R.string.INTRO_PROVIDE_YOUR_PASSWORD);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Util.showPopup(getActivity(), R.string.INTRO_INVALID_EMAIL_ADVICE);
        } else if (password.length() < 8) {
            Util.showPopup(getActivity(), R.string.INTRO_PROVIDE_YOUR_PASSWORD_LENGTH);
        } else if (!Util.isOnline()) {
			showOfflineAlert();
		} else if (email.length() < 8) {
            Util.showPopup(getActivity(), R.string.INTRO_EMAIL_MIN_SIZE);
        } else {
            // The activity is captured before the request, and the callbacks decide whether to
            // report loading by this reference rather than by the current one.
            final FragmentActivity activity = getActivity();
            if(activity != null) {
                startLoad();
            }
            this.userRepository.registerUser(name, email, password, new ResponseListener<LoginResponse>() {
                @Override
                public void responseSuccessful(LoginResponse response) {
                    if(activity != null) {
                        stopLoad();
                    }
                    AnalyticsManager.sendEvent("/intro/acquisition");
                    // Chains into a login with the same credentials, posted through the activity
                    // captured when sign-up began.
                    if (activity != null) {
                        activity.runOnUiThread(() -> makeLogin(email, password));
                    }
                }

                @Override
                public void responseFailed(APIError error) {
                    Log.e(getTag(),  "register failed:" + error);
                    if(activity != null) {
                        stopLoad();
                        // Codes 4 and 11 both mean the email is taken; every other code gets the
                        // generic popup, shown through the activity as it is at callback time.
                        switch (error.getCode()) {
                            case 4:
                            case 11:
                                Util.showPopup(getActivity(), R.string.INTRO_EMAIL_ALREADY_EXISTS);
                                break;
                            default:
                                Util.showPopup(getActivity(), R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                                break;
                        }
                    }
                }
            });
		}
	}


	private void showOfflineAlert() {
		AlertDialogFragment
                        .newInstance(0, R.string.INTRO_GO_TO_NETWORK_SETTINGS_ADVICE,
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


	/**
	 * Logs in after a successful sign-up. Success starts country loading without a listener,
	 * finishes the host and opens CompleteInfo, passing the returned user's id under
	 * "EXTRA_USER_ID".
	 */
	private void makeLogin(final String email, final String password) {
        if(getActivity() != null){
            startLoad();
        }
        this.userRepository.login(email, password, new ResponseListener<User>() {
            @Override
            public void responseSuccessful(User response) {

                spotRepository.loadCountries(null);
                if(getActivity() != null){
                    stopLoad();
                }
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                    Intent intent = new Intent(activity, CompleteInfo.class);
                    intent.putExtra("EXTRA_USER_ID", response.getId());
                    startActivity(intent);
                }
            }

            @Override
            public void responseFailed(APIError error) {
                if(getActivity() != null){
                    stopLoad();
                }
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    // A non-null error shows a popup only for codes 5 and 2; any other code shows
                    // nothing, and only a null error gets the generic message.
                    if(error != null) {
                        if (error.getCode() == 5) {
                            Util.showPopup(activity, R.string.INTRO_INVALID_PASSWORD);
                        } else if (error.getCode() == 2) {
                            Util.showPopup(activity, R.string.INTRO_INVALID_EMAIL);
                        }
                    } else {
                        Util.showPopup(activity, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                    }
                }
            }
        });
	}

    /**
     *
     * CALLBACKS
     *
     */

    private void startLoad() {
        // These helpers forward loading state to the host and do nothing when the host is not an
        // IntroListener.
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
