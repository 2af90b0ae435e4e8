/*
 * Lets the user request a password reset by email. onAttach injects the user repository and keeps
 * the host activity as an IntroListener when it implements one. onCreateView inflates the layout,
 * wires the buttons and applies one font to all three views. The remind button validates the typed
 * address and, when online, calls rememberPassword, turning the host's loading state on and off
 * around the request. On every resume the field is refilled with the email given to setEmail.
 */
package com.dradaren.pro.intro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import javax.inject.Inject;

public class RememberPasswordFragment extends GLBaseFragment {
	private String email;
	private Button btnBack;
	private Button btnRemindMe;
	private EditText editEmail;
	private IntroListener introListener;
	@Inject UserRepository userRepository;

	@Override
	public void onAttach(Activity activity) {
		((MyApplication)activity.getApplication()).getNetComponent().inject(this);
		// A host that does not implement IntroListener leaves the listener null, so startLoad and
		// stopLoad then do nothing.
		if (activity instanceof IntroListener) {
			introListener = (IntroListener)activity;
		}
		super.onAttach(activity);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) AnalyticsManager.sendScreenView(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_remind_fragment, container, false);
		recoverComponents(view);
		setEvents();
		setTypefaces();
		return view;
	}

	private void recoverComponents(View view) {
		editEmail = view.findViewById(R.id.intro_remind_editEmail);
		btnBack = view.findViewById(R.id.intro_remind_btnBack);
		btnRemindMe = view.findViewById(R.id.intro_remind_btnRemindMe);
	}

	private void setEvents() {
		btnRemindMe.setOnClickListener(view -> {
			String email = editEmail.getText().toString();
			// Checks run in order: empty field, then an address rejected by the platform email
			// pattern, then connectivity; only input that passes all three reaches sendEmail.
			if ("".equals(email)) {
				Util.showPopup(getActivity(), R.string.INTRO_PROVIDE_YOUR_EMAIL);
			} else {
				if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) 
					Util.showPopup(getActivity(), R.string.INTRO_INVALID_EMAIL_ADVICE);
				else {
					if (Util.isOnline())
						sendEmail(email);
					else
						Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
				}
			}
		});

		btnBack.setOnClickListener(view -> {
			// Hides the keyboard before popping the back stack so it does not stay open over the
			// previous screen.
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
			getFragmentManager().popBackStack();
		});
	}

	private void sendEmail(String email) {
		// The getActivity checks skip the loading callbacks once the fragment is no longer
		// attached.
		if (getActivity() != null) 
			startLoad();
		userRepository.rememberPassword(email, new ResponseListener<Void>() {
			@Override
			public void responseSuccessful(Void response) {
				if (getActivity() != null) 
					stopLoad();
				// The confirmation popup appears only on success; a failure just ends the loading
				// state without a message.
				Util.showPopup(getActivity(), R.string.RESET_PASSWORD_EMAIL_SENT);
			}

			@Override
			public void responseFailed(APIError error) {
				if (getActivity() != null) 
					stopLoad();
			}
		});
	}

	private void setTypefaces() {
		Typeface font = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
		editEmail.setTypeface(font);
		btnBack.setTypeface(font);
		btnRemindMe.setTypeface(font);
	}

	/**
	 * Back is turned into a click on btnBack; every key code, including ones not handled, returns
	 * true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				btnBack.performClick();
				break;
		}
		return true;
	}

	@Override 
	public void onResume() {
		super.onResume();
		// Runs on each resume, so any text the user typed is replaced by the email last passed to
		// setEmail, which may be null.
		setEmailValue();
	}

	private void setEmailValue() {
		editEmail.setText(email);
	}

	private void startLoad() {
		if (introListener!=null) introListener.isLoading();
	}

	private void stopLoad() {
		if (introListener!=null) introListener.loadHasFinished();
	}
}
