/*
 * Lets the user fill in a check-in (spot, rating, wave size, crowd level, comment and share
 * toggles) for photos taken on the previous screen, then saves it and uploads the photos. onCreate
 * reads the extras, binds the views, wires the listeners and then loads the profile
 * asynchronously. Everything that depends on the profile runs in that callback: the photo pager,
 * the nearest-spot lookup, the wave range and the Facebook helper. The view listeners write
 * straight into the shared checkin object, and the Post button stays disabled until a spot is set.
 * Saving validates the data, posts the check-in, then uploads each photo and closes the screen
 * once the photo list has been emptied.
 */
package com.dradaren.pro.checkins;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.CheckinRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.CheckinUtil;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.GLRating;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.form.SimpleField;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.CheckinResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.SimpleImageAdapter;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.util.facebook.GLFacebookLoginListener;
import com.dradaren.pro.util.facebook.GLFacebookUtils;
import com.dradaren.pro.util.twitter.GLTwitterUtils;
import com.google.android.gms.maps.model.LatLng;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class CheckinDetailsActivity extends GLBaseActivity implements GLFacebookLoginListener {
	
	/**
	 * Launches CheckinNearSpotsActivity; a RESULT_OK reply carries the chosen spot under
	 * EXTRA_SPOT.
	 */
	private static final int REQUEST_CODE_SPOTS_SEARCH = 1;
	private static final int REQUEST_CODE_TWITTER = 2;
	/**
	 * Matched in onActivityResult so that a cancelled Facebook flow unchecks the Facebook toggle.
	 */
	private static final int REQUEST_CODE_FACEBOOK = 64206;

	/**
	 * The comment limit shown in the remaining-chars counter and checked on save.
	 */
	private static final int CHECKIN_COMMENTS_MAX_CHARS = 140;
	
	/**
	 * Field injection happens in onCreate, so these are null until the inject call runs.
	 */
	@Inject CheckinRepository checkinRepository;
	@Inject UserRepository userRepository;
	@Inject SpotRepository spotRepository;

	@Inject SharedPreferences sharedPreferences;
	
	/**
	 * Set only by the profile callback in onCreate; saving and uploading read the user id from it.
	 */
	private Profile currentProfile;

	private GLSwipeRefreshLayout refreshLayout;
	private BasicMenu basicMenu;
	private TextView btnPost;

	private ViewPager viewPager;
	private CirclePageIndicator circlePageIndicator;
	private SimpleField fieldSpot;
	private TextView txtRate;
	private TextView txtRateValue;
	private GLRating ratingForecast;
	private TextView txtWaves;
	private TextView txtWavesValue;
	private SeekBar seekbarWaves;
	private TextView txtSurfers;
	private TextView txtSurfersValue;
	private SeekBar seekbarSurfers;
	private TextView txtRequired;
	private TextView txtComments;
	private TextView txtRemaining;
	/**
	 * Bound to an EditText; it starts with no input type, so tapping it is what opens the
	 * keyboard.
	 */
	private TextView editComments;
	private TextView txtShareFacebook;
	private ToggleButton btnShareFacebook;
	private TextView txtShareTwitter;
	private ToggleButton btnShareTwitter;

	/**
	 * Created on the first connectToTwitter call; while it is null, onActivityResult skips all
	 * Twitter handling.
	 */
	private TwitterAuthClient client;         			// Twitter client
	/**
	 * Built only once the profile has loaded, because it needs the user id; until then Facebook
	 * results are not forwarded.
	 */
	private GLFacebookLogin glFacebookLogin; 			// Facebook client
	
	/**
	 * Photo paths from the previous step; each path is removed after its upload succeeds, and the
	 * screen closes when none are left.
	 */
	private List<String> images;
	/**
	 * Every listener writes into this object without a null check, so the launching intent is
	 * expected to supply EXTRA_CHECKIN.
	 */
	private Checkin checkin;
	/**
	 * Null until the nearest-spot lookup or the spot picker supplies one; manageUI enables Post
	 * only when it is non-null.
	 */
	private Spot spot;
	/**
	 * Height unit from the profile; "m" and "ft" each select their own wave range and step.
	 */
	private String heightUnit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_details);
		
		((MyApplication) getApplication()).getNetComponent().inject(this);
		
		// Extras are read first so that showPhoto in the profile callback can see the image list.
		retrieveDataFromBundle();

		recoverComponents();
		configureNavigationBar();
		setEvents();
		setTypefaces();

		// If the profile fails to load, the screen closes, because saving and Facebook login both
		// need the user id.
		userRepository.getCurrentProfile(new ResponseListener<Profile>() {
			@Override public void responseSuccessful(Profile profile) {
				currentProfile = profile;
				showPhoto();
				getNearSpot();
				// Stored before configureSeekBarWaves, which reads it to choose the seekbar
				// maximum.
				heightUnit = currentProfile.getHeightUnit();
				configureSeekBarWaves();
				createGLFacebookLogin();
			}
			@Override public void responseFailed(APIError error) {
				Toast.makeText(CheckinDetailsActivity.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * Asks NearSpotsChecker for the spot closest to the device's position; a null result or a
	 * failure leaves no spot set, so Post stays disabled until the user picks one through
	 * fieldSpot.
	 */
	private void getNearSpot() {
		LatLng myPosition = LocationUtils.getMyPosition();
		NearSpotsChecker.newInstance(spotRepository, myPosition, null).getClosestSpot(new ResponseListener<Spot>() {
			@Override public void responseSuccessful(Spot spot) {
				if (spot != null)
					changeSpot(spot);
			}

			@Override public void responseFailed(APIError error) {}
		});
	}

	/**
	 * Both extras are optional; a missing key leaves its field null.
	 */
	private void retrieveDataFromBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("EXTRA_CHECKIN"))
				checkin = (Checkin) bundle.getSerializable("EXTRA_CHECKIN");
			if (bundle.containsKey("extra_photos_list"))
				images = bundle.getStringArrayList("extra_photos_list");
		}
	}

	private void createGLFacebookLogin()
	{
		// Passes this activity as the listener, so login outcomes come back through
		// facebookLoginFinished and userCancelledPermissionsRequest.
		glFacebookLogin = new GLFacebookLogin(this, this, 3, false, currentProfile.getUser().getId());
	}

	private void recoverComponents() {
		refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.checkin_details_refreshLayout);
		basicMenu = (BasicMenu) findViewById(R.id.checkin_details_basicMenu);
		btnPost = (TextView) findViewById(R.id.checkin_details_btnPost);
		viewPager = (ViewPager) findViewById(R.id.checkin_details_pager);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.checkin_details_indicator);
		fieldSpot = (SimpleField) findViewById(R.id.checkin_details_fieldSpot);
		txtRate = (TextView) findViewById(R.id.checkin_details_txtRate);
		txtRateValue = (TextView) findViewById(R.id.checkin_details_txtRateValue);
		ratingForecast = (GLRating) findViewById(R.id.checkin_details_ratingForecast);
		txtWaves = (TextView) findViewById(R.id.checkin_details_txtWaves);
		txtWavesValue = (TextView) findViewById(R.id.checkin_details_txtWavesValue);
		seekbarWaves = (SeekBar) findViewById(R.id.checkin_details_seekWaves);
		txtSurfers = (TextView) findViewById(R.id.checkin_details_txtSurfers);
		txtSurfersValue = (TextView) findViewById(R.id.checkin_details_txtSurfersValue);
		seekbarSurfers = (SeekBar) findViewById(R.id.checkin_details_seekSurfers);
		txtRequired = (TextView) findViewById(R.id.checkin_details_txtRequired);
		txtComments = (TextView) findViewById(R.id.checkin_details_txtComments);
		txtRemaining = (TextView) findViewById(R.id.checkin_details_txtRemaining);
		editComments = (EditText) findViewById(R.id.checkin_details_editComments);
		txtShareFacebook = (TextView) findViewById(R.id.checkin_details_txtShareFacebook);
		btnShareFacebook = (ToggleButton) findViewById(R.id.checkin_details_btnShareFacebook);
		txtShareTwitter = (TextView) findViewById(R.id.checkin_details_txtShareTwitter);
		btnShareTwitter = (ToggleButton) findViewById(R.id.checkin_details_btnShareTwitter);

		// With no input type, the soft keyboard stays closed until the tap handler in setEvents
		// switches to text input.
		editComments.setInputType(InputType.TYPE_NULL);
	}

	private void configureNavigationBar() {
		View.OnClickListener onClick = view -> backToCheckinPhoto();
		basicMenu.setButtonLeftListener(onClick);
	}

	/**
	 * Reopens the photo step with the current checkin, so the values entered here go back with it,
	 * and then closes this screen.
	 */
	private void backToCheckinPhoto() {
		Intent intent = new Intent(this, CheckinPhotoActivity.class);
		intent.putExtra("EXTRA_CHECKIN", checkin);
		startActivity(intent);
		overridePendingTransition(R.anim.left2center, R.anim.center2right);
		finish();
	}
	
	/**
	 * Paired with the step in the wave listener: in metres, max 6 at 0.5 gives 0 to 3; in feet,
	 * max 5 at 2 gives 0 to 10. Any other unit keeps the layout's maximum.
	 */
	private void configureSeekBarWaves() {
		if (heightUnit.equalsIgnoreCase("m")) {
			seekbarWaves.setMax(6);
		} else if (heightUnit.equalsIgnoreCase("ft")) {
			seekbarWaves.setMax(5);
		}
	}

	private void setEvents() {
		// The refresh layout serves only as a progress indicator during saves, so a manual pull is
		// cancelled at once.
		refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

		btnPost.setOnClickListener(view -> saveCheckin());

		fieldSpot.setOnClickListener(view -> {
			Intent intent = new Intent(this, CheckinNearSpotsActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SPOTS_SEARCH);
		});

		// Stores the new rating, then labels it with text built from the checkin's forecast
		// rating.
		ratingForecast.setOnRatingChangedListener(newRating -> {
			checkin.setRating(newRating);
			String forecast = CheckinUtil.getForecastRatingString(checkin.getForecastRating());
			txtRateValue.setText(forecast);
		});

		seekbarWaves.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			// Converts the position into a height; for example, progress 3 gives 1.5 in metres or
			// 6 in feet. The wave label is filled only here, and validation treats an empty label
			// as a missing wave size.
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float waveSize = 0;
				if (heightUnit.equalsIgnoreCase("m"))
					waveSize = progress * 0.5f;
				else if (heightUnit.equalsIgnoreCase("ft"))
					waveSize = progress * 2;

				checkin.setWaveSize(waveSize);
				String waves = checkin.getWaveSize() + " " + heightUnit;
				txtWavesValue.setText(waves);
			}
		});

		seekbarSurfers.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The progress is offset by one, so the leftmost position stores crowd rating 1.
				checkin.setCrowdRating(progress + 1);
				txtSurfersValue.setText(CheckinUtil.getCrowdRatingString(CheckinDetailsActivity.this, checkin.getCrowdRating()));
			}
		});
		
		// Switches to text input before requesting focus, then forces the keyboard open.
		editComments.setOnClickListener(view -> {
			editComments.setInputType(InputType.TYPE_CLASS_TEXT);
			editComments.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editComments, InputMethodManager.SHOW_FORCED);
		});

		editComments.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void afterTextChanged(Editable s) {
				showTxtRemaining();
			}

			private void showTxtRemaining() {
				// For example, 150 typed characters show -10 in red; saving accepts exactly 140
				// but rejects anything longer.
				int numRemaining = CHECKIN_COMMENTS_MAX_CHARS - editComments.getText().toString().length();
				txtRemaining.setText("" + numRemaining);
				if (numRemaining < 0) {
					txtRemaining.setTextColor(Color.parseColor("#FF0000"));
				} else {
					txtRemaining.setTextColor(getResources().getColor(R.color.placeholder_text_color));
				}
			}
		});

		// The label forwards taps to the toggle, so both run the same checks.
		txtShareFacebook.setOnClickListener(view -> btnShareFacebook.performClick());

		// A ToggleButton flips its own state before this listener runs, so re-setting isChecked
		// keeps the user's choice. When Facebook is connected but lacks publish permission, login
		// starts instead and facebookLoginFinished checks the toggle on success. When offline, the
		// toggle is unchecked.
		btnShareFacebook.setOnClickListener(view -> {
			if (Util.isOnline()) {
				if (GLFacebookUtils.isConnected()) {
					if (GLFacebookUtils.hasPublishPermissions())
						btnShareFacebook.setChecked(btnShareFacebook.isChecked());
					else
						glFacebookLogin.login();
				} else {
					showFacebookIsNotConnectedAdvice();
				}
			} else {
				deactivateFacebookButton();
				Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
			}
		});

		txtShareTwitter.setOnClickListener(view -> btnShareTwitter.performClick());

		// Same flow as Facebook: keep the new state if connected, offer to connect if not, and
		// uncheck when offline.
		btnShareTwitter.setOnClickListener(view -> {
			if (Util.isOnline()) {
				if (GLTwitterUtils.isConnected()) {
					btnShareTwitter.setChecked(btnShareTwitter.isChecked());
				} else {
					showTwitterIsNotConnectedAdvice();
				}
			} else {
				deactivateTwitterButton();
				Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
			}
		});
	}

	/**
	 * OK starts the Facebook login; cancel unchecks the toggle that was just flipped on.
	 */
	private void showFacebookIsNotConnectedAdvice() {
		AlertDialogFragment alertDialogIAP = AlertDialogFragment.newInstance(0, R.string.UTILS_NOT_CONNECTED_TO_FACEBOOK_TEXT);
		alertDialogIAP.setShowCancelButton(true);
		alertDialogIAP.setOptionListener(new AlertDialogFragment.OptionListener() {
			@Override public void okPressed() { glFacebookLogin.login(); }
			@Override public void cancelPressed() { deactivateFacebookButton(); }
		});
		alertDialogIAP.show(getSupportFragmentManager(), null);
	}

	private void showTwitterIsNotConnectedAdvice() {
		AlertDialogFragment alertDialogIAP = AlertDialogFragment.newInstance(0, R.string.UTILS_NOT_CONNECTED_TO_TWITTER_TEXT);
		alertDialogIAP.setShowCancelButton(true);
		alertDialogIAP.setOptionListener(new AlertDialogFragment.OptionListener() {
			@Override public void okPressed() { connectToTwitter(); }
			@Override public void cancelPressed() { deactivateTwitterButton(); }
		});
		alertDialogIAP.show(getSupportFragmentManager(), null);
	}

 	/**
 	 * Initialises the Twitter SDK and starts authorisation. The result comes back through
 	 * onActivityResult, where the client finishes the flow and the toggle is set from the result
 	 * code. On success, the session is recorded in preferences.
 	 */
 	public void connectToTwitter(){
		Twitter.initialize(this);
        client = new TwitterAuthClient();
        client.authorize(this, new Callback<TwitterSession>(){
			@Override
			public void success(Result<TwitterSession> twitterSessionResult) {
				GLTwitterUtils.savePrefences(sharedPreferences);
			}

			@Override
            public void failure(TwitterException ex) {
            	Toast.makeText(CheckinDetailsActivity.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
            	Log.e("LOGIN TWITTER", "Error login twitter", ex);
            }
        });

	}

	private void setTypefaces() {
		Typeface roboto = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
		Typeface robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

		btnPost.setTypeface(robotoLight);
		txtRate.setTypeface(roboto);
		txtWaves.setTypeface(roboto);
		txtSurfers.setTypeface(roboto);
		txtComments.setTypeface(roboto);
		txtRateValue.setTypeface(robotoLight);
		txtWavesValue.setTypeface(robotoLight);
		txtSurfersValue.setTypeface(robotoLight);
		txtRequired.setTypeface(robotoLight);
		txtRemaining.setTypeface(robotoLight);
		editComments.setTypeface(robotoLight);
		txtShareFacebook.setTypeface(robotoLight);
		txtShareTwitter.setTypeface(robotoLight);
	}
	
	/**
	 * The pager and indicator are set up only when there are photos; checkIfFinish later refreshes
	 * this same adapter.
	 */
	private void showPhoto() {
		if (images != null && images.size() > 0)	{
			viewPager.setAdapter(new SimpleImageAdapter(this, images));
			circlePageIndicator.setViewPager(viewPager);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// glFacebookLogin is still null here if the profile callback has not run.
		if (glFacebookLogin != null)
			glFacebookLogin.stopTrackers();
	}
	
	@Override
	public void onBackPressed() {
		// Back reopens the photo step with the current checkin, just like the menu's left button.
		backToCheckinPhoto();
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are offered first to the Facebook helper and the Twitter client, then to this
		// screen's own request codes.
		super.onActivityResult(requestCode, resultCode, data);

		// Once built, the Facebook helper gets every result first, whatever its request code, so
		// it can pick out its own.
		if (glFacebookLogin != null)
			glFacebookLogin.onActivityResult(requestCode, resultCode, data);

		if (client != null) {
			client.onActivityResult(requestCode, resultCode, data);

			// Only the Twitter client's own request code drives the toggle: RESULT_OK checks it
			// and anything else unchecks it.
			if (requestCode == client.getRequestCode()) {
				if (resultCode == RESULT_OK)
					activateTwitterButton();
				else
					deactivateTwitterButton();
			}
		}

		switch (requestCode) {
			case REQUEST_CODE_FACEBOOK:
				if (resultCode == RESULT_CANCELED)
					deactivateFacebookButton();
				break;
			case REQUEST_CODE_SPOTS_SEARCH:
				// A spot chosen in the picker replaces any spot found by the nearest-spot lookup.
				if (resultCode == RESULT_OK && data != null)
					changeSpot(((Spot) data.getParcelableExtra("EXTRA_SPOT")));
				break;
		}
	}
	
	/**
	 * Expects a non-null spot; it writes the spot id into the checkin, shows the name and enables
	 * Post.
	 */
	private void changeSpot(Spot newSpot) {
		spot = newSpot;
		checkin.setSpot(spot.getId());
		fieldSpot.setText(spot.getName());
		manageUI();
	}
	
	private void manageUI() {
		btnPost.setEnabled(spot != null);
	}
	
	private void activateFacebookButton() {
		btnShareFacebook.setChecked(true);
	}
	
	private void deactivateFacebookButton() {
		btnShareFacebook.setChecked(false);
	}
	
	private void activateTwitterButton() {
		btnShareTwitter.setChecked(true);
	}
 
	private void deactivateTwitterButton() {
		btnShareTwitter.setChecked(false);
	}

	/**
	 * Copies the form into the checkin, validates it, and posts it only when online, with the
	 * spinner shown. Failure codes map to messages: 5 means too soon, 6 means spot not found, 10
	 * means spot too far, and any other code gives a generic error.
	 */
	private void saveCheckin() {
		updateCheckinValues();
		
		if (validateCheckinValues()) {
			if (Util.isOnline()) {
				refreshLayout.setRefreshing(true);
				int userId = currentProfile.getUser().getId();
				checkinRepository.save(checkin, userId, new ResponseListener<Checkin>() {
					@Override public void responseSuccessful(Checkin checkinSaved) {
						actionsAfterSaveCheckin(checkinSaved);
					}

					@Override public void responseFailed(APIError error) {
						refreshLayout.setRefreshing(false);
						error.getFirstErrorMessage();
						switch (error.getCode()) {
							case 5:
								Util.showPopup(CheckinDetailsActivity.this, R.string.CHECK_IN_ERROR_TOO_SOON);
								break;
							case 6:
								Util.showPopup(CheckinDetailsActivity.this, R.string.CHECK_IN_ERROR_SPOT_NOT_FOUND);
								break;
							case 10:
								Util.showPopup(CheckinDetailsActivity.this, R.string.CHECK_IN_ERROR_SPOT_TOO_FAR);
								break;
							default:
								Util.showPopup(CheckinDetailsActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
								break;
						}
					}
				});
			} else {
				Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
			}
		}
	}
	
	/**
	 * Refreshes the comment, the position and the date just before each save attempt, so a retry
	 * sends the current values.
	 */
	private void updateCheckinValues() {
		checkin.setComment(editComments.getText().toString());
		checkin.setLatitude(LocationUtils.getMyPosition().latitude);
		checkin.setLongitude(LocationUtils.getMyPosition().longitude);
		checkin.setCurrentDate();
	}
	
	/**
	 * Checks the comment length first, so a form that has both problems reports only the comment.
	 */
	private boolean validateCheckinValues() {
		if (!checkCommentsAreLessThan140chars()) {
			Util.showPopup(this, R.string.CHECK_IN_COMMENT_TOO_LONG);
			return false;
		}
		
		if (!checkWavesInfoIsSet()) {
			Util.showPopup(this, R.string.CHECK_IN_WAVE_SIZE_NOT_SET_TITLE);
			return false;
		}
		
		return true;
	}
	
	private boolean checkCommentsAreLessThan140chars() {
		return editComments.getText().toString().length() <= CHECKIN_COMMENTS_MAX_CHARS;
	}
	
	/**
	 * Tests the label rather than the checkin, because the label stays empty until the wave
	 * seekbar has moved.
	 */
	private boolean checkWavesInfoIsSet() {
		return txtWavesValue.getText().toString().length() != 0;
	}

	@Override
	public void userCancelledPermissionsRequest() {
		deactivateFacebookButton();
	}

	@Override
	public void facebookLoginFinished(boolean success) {

		if (success)
			activateFacebookButton();
	}

	/**
	 * Tracks the saved check-in's spot. With photos present, closing is left to the upload
	 * callbacks; otherwise the spinner stops and the screen closes at once.
	 */
	private void actionsAfterSaveCheckin(Checkin checkinSaved) {
		MixpanelManager.trackAddCheckin(checkinSaved.getSpot());
		shareInSocialNetworks();

		if (images != null && images.size() > 0) {
			uploadCheckinPhoto(checkinSaved);
		} else {
			refreshLayout.setRefreshing(false);
			finish();
		}
	}

	/**
	 * Starts one upload per path, all at once, each using the saved check-in's id. Each success
	 * runs checkIfFinish for its own captured path. A failure shows an error and keeps the screen
	 * open, with the remaining paths still in the list.
	 */
	private void uploadCheckinPhoto(Checkin checkinSaved) {
		for (final String path: images) {
			refreshLayout.setRefreshing(true);
			int userId = currentProfile.getUser().getId();
			int spotId = checkinSaved.getSpot();
			int checkinId = checkinSaved.getId();
			File photo = new File(path);
			checkinRepository.uploadPhoto(userId, spotId, checkinId, photo, new ResponseListener<CheckinResource>() {
				@Override public void responseSuccessful(CheckinResource resourceSaved) {
					refreshLayout.setRefreshing(false);
					checkIfFinish(path);
				}

				@Override public void responseFailed(APIError error) {
					refreshLayout.setRefreshing(false);
					Util.showPopup(CheckinDetailsActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
				}
			});
		}
	}

	/**
	 * Deletes the temp photo, drops its path and refreshes the pager; the screen closes when the
	 * last path is removed.
	 */
	private void checkIfFinish(String path) {
		deleteTempFile(path);
		images.remove(path);
		viewPager.getAdapter().notifyDataSetChanged();
		if (images.size() == 0)
			finish();
	}

	/**
	 * Any exception is swallowed, and a failed delete does not stop the upload flow.
	 */
	private void deleteTempFile(String path) {
		try {
			new File(path).delete();
		} catch (Exception e) {}
	}

	private void shareInSocialNetworks() {
		btnShareFacebook.isChecked();
		btnShareTwitter.isChecked();
	}
}
