/*
 * Runs the intro login screen, which offers Facebook login, email login, sign-up and skip, and
 * passes every choice except Facebook to the host activity's IntroListener. Dependencies are
 * injected in onCreate before the Facebook helper is built. Each onResume refreshes the current
 * profile and may treat an already connected Facebook session as a finished login.
 * facebookLoginFinished shows loading through the listener and, when the "facebook_login_enabled"
 * preference is set, exchanges the Facebook access token with the backend. On success it opens
 * Dashboard and finishes the host; on failure it shows an error popup.
 */
package com.dradaren.pro.intro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.util.facebook.GLFacebookLoginListener;
import com.dradaren.pro.util.facebook.GLFacebookUtils;

import javax.inject.Inject;

public class PresentLoginFragment extends GLBaseFragment implements GLFacebookLoginListener {
	private static final String TAG = PresentLoginFragment.class.getSimpleName();
	private TextView txtFacebookLogin;
	private Button btnSkipLogin;
	private Button btnEmailLogin;
	private TextView btnSignUp;
	private TextView policy;
	private IntroListener introListener;
	private GLFacebookLogin glFacebookLogin;
	private Profile currentProfile;

	@Inject SpotRepository spotRepository;
	@Inject UserRepository userRepository;
	@Inject SharedPreferences sharedPreferences;

	private boolean userHasMadeLoginInFacebook = false;
	private View emailLoginButtonContainer;

	@Override
	public void onAttach(Activity activity) {
		// The host becomes the listener only if it implements IntroListener; otherwise every fire
		// and load method below does nothing, since each null-checks it.
		if (activity instanceof IntroListener) {
			introListener = (IntroListener)activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication)getActivity().getApplication()).getNetComponent().inject(this);
		createGLFacebookLogin();
	}

	private void createGLFacebookLogin() {
		// -1 is passed when no profile has been loaded yet; currentProfile is set only by the
		// onResume profile callback.
		int userId = currentProfile!=null?currentProfile.getUser().getId():-1;
		glFacebookLogin = new GLFacebookLogin(this, this, 1, true, userId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both onDestroyView and onDestroy stop the trackers, and each null-checks the helper
		// first.
		if (glFacebookLogin != null) {
			glFacebookLogin.stopTrackers();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (glFacebookLogin != null) {
			glFacebookLogin.stopTrackers();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A successful response only stores the profile, and a failure keeps the previous value.
		userRepository.getCurrentProfile(new ResponseListener<Profile>() {
			@Override
			public void responseSuccessful(Profile profile) {
				currentProfile = profile;

			}
			@Override
			public void responseFailed(APIError error) {
			}
		});

		// Only try to login using facebook when the user is not logged in and he has not done it manually.
		if ((!TokenManager.getInstance().isValidToken() || currentProfile == null) && GLFacebookUtils.isConnected() && !userHasMadeLoginInFacebook) {
			// Passing true takes the same path as a manual Facebook login. The flag test keeps
			// this from firing while a login started from the button is still pending.
			facebookLoginFinished(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A screen view is sent each time the fragment becomes visible to the user, not just once.
		if (isVisibleToUser) sendScreenViewToAnalytics();
	}

	private void sendScreenViewToAnalytics() {
		AnalyticsManager.sendScreenView(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the Facebook helper, whatever its request code.
		glFacebookLogin.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_present_login_fragment, container, false);
		recoverComponents(view);
		setEvents();
		setTypefaces();
		return view;
	}

	private void recoverComponents(View view) {
		txtFacebookLogin = view.findViewById(R.id.intro_txtLoginFacebook);
		emailLoginButtonContainer = view.findViewById(R.id.intro_emailButtonContainer);
		btnSkipLogin = view.findViewById(R.id.intro_btnSkipLogin);
		btnEmailLogin = view.findViewById(R.id.intro_btnLoginEmail);
		btnSignUp = view.findViewById(R.id.intro_btnSignUp);
		policy = view.findViewById(R.id.register_policy);
		// LinkMovementMethod lets the links inside the policy text respond to taps.
		policy.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void setEvents() {
		txtFacebookLogin.setOnClickListener(view -> {
			// The flag is set before login so that a resume during the manual flow does not also
			// start the automatic login; facebookLoginFinished clears it.
			userHasMadeLoginInFacebook = true;
			glFacebookLogin.login();
		});

		btnSkipLogin.setOnClickListener(view -> fireSkipClicked());

		btnSignUp.setOnClickListener(view -> fireLoginClicked());

		btnEmailLogin.setOnClickListener(view -> fireSignupClicked());
	}

	private void setTypefaces() {
		// The policy text view is the only one of these views that keeps its layout font.
		Typeface font = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
		txtFacebookLogin.setTypeface(font);
		btnSkipLogin.setTypeface(font);
		btnEmailLogin.setTypeface(font);
		btnSignUp.setTypeface(font);
	}

	protected void fireSkipClicked() {
		if (introListener != null) 
			introListener.skipClicked();
	}

	protected void fireLoginClicked() {
		if (introListener != null) 
			introListener.loginClicked();
	}	

	protected void fireSignupClicked() {
		// Sign-up is always requested with an empty string argument.
		if (introListener != null) 
			introListener.signupClicked("");
	}

	@Override
	public void userCancelledPermissionsRequest() {}

	@Override
	public void facebookLoginFinished(boolean success) {
		// Cleared first, whatever the outcome, so a later onResume may try the automatic login
		// again.
		userHasMadeLoginInFacebook = false;
		if (success) {
			if (getActivity() != null) 
				startLoad();

			// When the preference is false or absent, no backend login happens and the loading
			// state ends at once.
			if (sharedPreferences.getBoolean("facebook_login_enabled", false)) {
				userRepository.facebookLogin(GLFacebookUtils.getAccessToken(), new ResponseListener<User>() {
					@Override
					public void responseSuccessful(User user) {
						// Both the backend user id and the Facebook id are handed to the helper
						// before navigation.
						glFacebookLogin.setUserId(user.getId());
						glFacebookLogin.setUserIdToService(GLFacebookUtils.getId());

						// Countries are loaded with a null listener, so nothing here waits for or
						// reacts to the result.
						spotRepository.loadCountries(null);
						if (getActivity() != null) 
							stopLoad();

						// The activity is read once so that starting Dashboard and finishing the
						// host use the same instance; both are skipped if the fragment is
						// detached.
						FragmentActivity activity = getActivity();
						stopLoad();
						if (activity != null) {
							Intent intent = new Intent(activity, Dashboard.class);
							startActivity(intent);
							activity.finish();
						}
					}

					@Override
					public void responseFailed(APIError error) {
						if (getActivity() != null) 
							stopLoad();

						stopLoad();
						Util.showPopup(getActivity(), R.string.INTRO_ERROR_CONNECTING_FACEBOOK);
					}
				});
			} else {
				stopLoad();
			}
		}
	}

	private void startLoad() {
		// Loading start and end are reported only through the listener, so without a listener no
		// loading state is shown.
		if (introListener!=null) introListener.isLoading();
	}

	private void stopLoad() {
		if (introListener!=null) introListener.loadHasFinished();
	}
}
