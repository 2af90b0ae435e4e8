/*
 * Edits the current user's privacy settings: whether the profile appears in searches, and who may
 * view the profile. onCreate injects the repository and then loads the profile asynchronously;
 * fillData copies it into the checkboxes and privacyProfile. Tapping a profile option keeps a
 * single option ticked and updates privacyProfile. Save writes both values back to the profile and
 * sends it to the repository, closing the screen on success. The swipe-refresh layout is used only
 * as a progress spinner during save.
 */
package com.dradaren.pro.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.GLCheckedTextView;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

public class SettingsPrivacyActivity extends GLBaseActivity {

	@Inject
	UserRepository userRepository;

	private Profile profile;
	private User user;
	private GLSwipeRefreshLayout refreshLayout;
	private BasicMenu basicMenu;
	private Button btnSave;
	private TextView txtSearches, txtProfilePrivacy, txtCommentsPrivacy,
					 txtProfilePrivacyInfo, txtCommentsPrivacyInfo;
	private GLCheckedTextView checkSearches, profileCheckMe, profileCheckMyFriends,
			profileCheckAllRegistered, commentsCheckMe, commentsCheckMyFriends,
			commentsCheckAllRegistered;

	/**
	 * Profile visibility code sent on save: 0 is me only, 1 is my friends, and 3 is all registered
	 * users. It is set by fillData and by manageProfilePrivacySettings.
	 */
	private int privacyProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getApplication()).getNetComponent().inject(this);
		setContentView(R.layout.activity_settings_privacy);
		retrieveComponents();
		setEvents();
		setTypefaces();

		// profile and user stay null until this succeeds; a failure shows an error message, and
		// saving is skipped until the profile has loaded.
		userRepository.getCurrentProfile(new ResponseListener<Profile>() {
			@Override
			public void responseSuccessful(Profile profile) {
				SettingsPrivacyActivity.this.profile = profile;
				SettingsPrivacyActivity.this.user = profile.getUser();
				SettingsPrivacyActivity.this.fillData();
			}

			@Override
			public void responseFailed(APIError errorType) {
				Toast.makeText(getApplicationContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void retrieveComponents(){
		refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.settings_privacy_refreshLayout);
		basicMenu = (BasicMenu) findViewById(R.id.settings_privacy_basicMenu);
		txtSearches = (TextView) findViewById(R.id.settings_privacy_txtSearches);
		txtProfilePrivacy = (TextView) findViewById(R.id.settings_privacy_txtProfilePrivacy);
		txtProfilePrivacyInfo = (TextView) findViewById(R.id.settings_privacy_txtProfilePrivacyInfo);
		txtCommentsPrivacy = (TextView) findViewById(R.id.settings_privacy_txtCommentsPrivacy);
		txtCommentsPrivacyInfo = (TextView) findViewById(R.id.settings_privacy_txtCommentsPrivacyInfo);
		checkSearches = (GLCheckedTextView) findViewById(R.id.settings_privacy_checkSearches);
		profileCheckMe = (GLCheckedTextView) findViewById(R.id.settings_privacy_profileCheckMe);
		profileCheckMyFriends = (GLCheckedTextView) findViewById(R.id.settings_privacy_profileCheckMyFriends);
		profileCheckAllRegistered = (GLCheckedTextView) findViewById(R.id.settings_privacy_profileCheckAllRegistered);
		commentsCheckMe = (GLCheckedTextView) findViewById(R.id.settings_privacy_commentsCheckMe);
		commentsCheckMyFriends = (GLCheckedTextView) findViewById(R.id.settings_privacy_commentsCheckMyFriends);
		commentsCheckAllRegistered = (GLCheckedTextView) findViewById(R.id.settings_privacy_commentsCheckAllRegistered);
		btnSave = (Button) findViewById(R.id.settings_privacy_btnSave);
	}

	private void setEvents(){
		// Swipe gestures are disabled, and the listener stops the spinner at once in any case.
		// setRefreshing is driven only by savePrivacySettings.
		refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

		refreshLayout.setEnabled(false);

		basicMenu.setButtonLeftListener(view -> finish());

		btnSave.setOnClickListener(view -> savePrivacySettings());

		// Each profile option passes its own view id, which manageProfilePrivacySettings switches
		// on to pick the option and its code.
		profileCheckMe.setSecondaryOnClickListener(view ->
				manageProfilePrivacySettings(profileCheckMe.getId()));

		profileCheckMyFriends.setSecondaryOnClickListener(view ->
				manageProfilePrivacySettings(profileCheckMyFriends.getId()));

		profileCheckAllRegistered.setSecondaryOnClickListener(view ->
				manageProfilePrivacySettings(profileCheckAllRegistered.getId()));
	}

	private void savePrivacySettings(){
		if (profile == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
			return;
		}

		if (Util.isOnline()) {

			// The spinner starts before the request and is stopped in both callbacks, so it never
			// stays on after a response arrives.
			refreshLayout.setRefreshing(true);

			profile.setSearch(checkSearches.isChecked());
			profile.setShow_profile_view(privacyProfile);

			// The loaded user is put back onto the profile before sending, so the update carries
			// the same user the profile was loaded with.
			profile.setUser(user);

			userRepository.updateRemoteProfile(profile, new ResponseListener<Profile>() {
				@Override
				public void responseSuccessful(Profile profile) {
					refreshLayout.setRefreshing(false);
					finish();
				}

				@Override
				public void responseFailed(APIError errorType) {
					refreshLayout.setRefreshing(false);
					Toast.makeText(getApplicationContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
		}
	}

	private void manageProfilePrivacySettings(int actionId){
		// Clearing all three options before ticking one keeps exactly one profile option checked.
		// An id that matches no case leaves them all unchecked and privacyProfile unchanged.
		setUnselectedAllProfileOptions();

		switch (actionId){
			case R.id.settings_privacy_profileCheckAllRegistered:
				profileCheckAllRegistered.setChecked(true);
				privacyProfile = 3;
				break;
			case R.id.settings_privacy_profileCheckMe:
				profileCheckMe.setChecked(true);
				privacyProfile = 0;
				break;
			case R.id.settings_privacy_profileCheckMyFriends:
				profileCheckMyFriends.setChecked(true);
				privacyProfile = 1;
				break;
		}
	}

	private void setUnselectedAllProfileOptions(){
		profileCheckMe.setChecked(false);
		profileCheckMyFriends.setChecked(false);
		profileCheckAllRegistered.setChecked(false);
	}

	private void setUnselectedAllCommentsOptions(){
		commentsCheckMe.setChecked(false);
		commentsCheckMyFriends.setChecked(false);
		commentsCheckAllRegistered.setChecked(false);
	}

	private void setTypefaces(){
		Typeface typefaceRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
		Typeface typefaceLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

		txtSearches.setTypeface(typefaceRegular);
		txtProfilePrivacy.setTypeface(typefaceRegular);
		txtCommentsPrivacy.setTypeface(typefaceRegular);

		txtProfilePrivacyInfo.setTypeface(typefaceLight);
		txtCommentsPrivacyInfo.setTypeface(typefaceLight);

		checkSearches.setTypeface(typefaceLight);
		profileCheckMe.setTypeface(typefaceLight);
		profileCheckMyFriends.setTypeface(typefaceLight);
		profileCheckAllRegistered.setTypeface(typefaceLight);
		commentsCheckMe.setTypeface(typefaceLight);
		commentsCheckMyFriends.setTypeface(typefaceLight);
		commentsCheckAllRegistered.setTypeface(typefaceLight);

		btnSave.setTypeface(typefaceLight);
	}

	private void fillData() {
		boolean isSearchable = profile.getSearch();
		checkSearches.setChecked(isSearchable);

		// Any stored value other than 0 or 1 is shown as all registered users and normalised to 3;
		// for example, a stored 2 would be saved back as 3.
		if (profile.getShow_profile_view() == 0){
			profileCheckMe.setChecked(true);
			privacyProfile = 0;
		} else if (profile.getShow_profile_view() == 1) {
			profileCheckMyFriends.setChecked(true);
			privacyProfile = 1;
		} else {
			profileCheckAllRegistered.setChecked(true);
			privacyProfile = 3;
		}
	}
}
