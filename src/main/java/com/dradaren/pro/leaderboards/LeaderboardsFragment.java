/*
 * Shows a paged leaderboard of users, filtered by type (the analytics paths map 0 to everybody, 1
 * to country, 2 to spot and 3 to friends), by period and by a sort statistic. Each onResume clears
 * the list and loads the current profile. That leads to loadCountry, which resolves the country id
 * once, and then to getLeaderboardFromService, which requests 30 rows at offsetLeaderboard.
 * Scrolling near the end calls the adapter's load-more hook, whose listener requests the next
 * page, while a bottom row pins the user's own rank when it is scrolled out of view. The settings
 * screen returns new filters through onActivityResult, and each filter combination is reported as
 * its own analytics screen view.
 */
package com.dradaren.pro.leaderboards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.DialogAdviceClass;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Country;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Ranking;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.User;
import com.dradaren.pro.friends.FriendsIntentFactory;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.response.RankingResponse;
import com.dradaren.pro.profile.ProfileEdit;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.sessions.SessionNew;
import com.dradaren.pro.social.timeline.AlertInfoView;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import java.util.Collections;

import javax.inject.Inject;

import org.apache.commons.lang3.text.WordUtils;

public class LeaderboardsFragment extends GLBaseFragment {

	/**
	 * Tag for most of the log lines written by this fragment.
	 */
	private static final String TAG = "LeaderboardsFragment";
	/**
	 * Argument keys read in retrieveDataFromBundle; missing keys keep the field defaults (type 0,
	 * spotId -1).
	 */
	public static final String EXTRA_LEADERBOARD_TYPE = "EXTRA_LEADERBOARD_TYPE";
	public static final String EXTRA_SPOT_ID = "EXTRA_SPOT_ID";

	/**
	 * Request codes told apart in onActivityResult; the profile-edit code is used by the
	 * no-country advice dialog.
	 */
	private static final int REQUEST_CODE_SETTINGS  = 0;
	private static final int REQUEST_CODE_PROFILE_EDIT  = 1;

	/**
	 * 0 means last 30 days and 1 means all the time, per the header strings in showGui; any
	 * nonzero value picks the all-time analytics paths.
	 */
	private int period = 0;
	private int type;

	/**
	 * -1 means not resolved yet, so loadCountry looks it up by the user's country name only while
	 * it stays -1. A settings result that lacks EXTRA_COUNTRY sets it to 0.
	 */
	private int countryId = -1;
	int spotId = -1;
	/**
	 * 0 session hours, 1 number of sessions, 2 average wave size, 3 average session duration; it
	 * picks the header text, the pinned value and the analytics path.
	 */
	private int orderBy = 0;

	private TextView txtStatsDetails;
	private TextView txtPeriod;
	private TextView txtSettings;
	
	private TextView txtMyPosition;
	private TextView txtMyName;
	private ImageView imgMyImage;
	private ImageView imgMyLevel;
	private TextView txtMyLeaderboardValue;
	private RecyclerView loadMoreListLeaderboard;
	private LeaderboardsAdapter adapter;

	private GLSwipeRefreshLayout layoutRefresh;
	private RelativeLayout layoutMyUser;
	private View leaderboardHeader;
	/**
	 * Paging offset sent with each request. It grows by 30 after every successful page and is
	 * reset to 0 by clearLeaderboardList.
	 */
	private int offsetLeaderboard = 0;

	/**
	 * Rank of the current user from the latest response; the pinned bottom row is filled and shown
	 * only when it is set.
	 */
	private Ranking myRank;
	private Profile profile;
	private User user;
	/**
	 * Set to the same profile object as profile in getProfile; it is opened when the pinned row is
	 * tapped.
	 */
	private Profile myUserInLeaderboard;
	private LeaderboardsCountryListener countryListener;
	private AlertInfoView alertNoLeaderboard;

	/**
	 * Implemented by the host activity to receive the country label that showGui computes.
	 */
	public interface LeaderboardsCountryListener{
		void countryChanged(String country);
	}

	@Inject
	UserRepository userRepository;
	@Inject
	SpotRepository spotRepository;

	//Listener for item clicked in list
	public interface OnItemClickedListener {
        void clicked(int itemposition);
    }
	
	//Listener for load more items in list
	public interface OnLoadMoreListener {
        void onLoadMore();
    }
	
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// A host without this interface gets a logging stub, so showGui can call countryListener
		// without a null check.
		if(context instanceof LeaderboardsCountryListener){
			this.countryListener = (LeaderboardsCountryListener) context;
		}else{
			countryListener = s -> Log.w("Leaderboards", "Country change listener not yet implemented");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reading the arguments here sets type and spotId before onCreateView and the first fetch
		// in onResume.
		retrieveDataFromBundle(getArguments());
	}
	
	/**
	 * Retrieve data that come with bundle.
	 * @param bundle
	 */
	private void retrieveDataFromBundle(Bundle bundle){
		if(bundle != null){
			type = bundle.getInt(EXTRA_LEADERBOARD_TYPE, type);
			spotId = bundle.getInt(EXTRA_SPOT_ID, spotId);
		}
		// Only spot leaderboards send a screen view at creation; the other types send one from
		// setUserVisibleHint or after a settings change.
		if(type == 2){
			sendAnalytics();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_leaderboards, container, false);
		
		((MyApplication)getActivity().getApplication()).getNetComponent().inject(this);

		cleanOldUsersAndParameters();
		// Order matters: the views and header must exist before configureAdapter uses them, and
		// the adapter must exist before setEvents registers its listeners.
		retrieveComponents(view);
		configureAdapter();
		setTextInLowercase();
		setTypefaces();
		configureRefreshLayout();
		setEvents();
		
		return view;		
	}
	
	private void getProfile(){
		// Called on every resume. On success it stores the profile, user and pinned-row profile,
		// then starts the country and leaderboard fetch and refreshes the header; on failure it
		// only logs, so the list stays empty.
		userRepository.getCurrentProfile(new ResponseListener<Profile>() {
			@Override
			public void responseSuccessful(Profile result) {
				profile = result;
				user = result.getUser();
				myUserInLeaderboard = result;
				loadCountry();
				showGui();
			}
			@Override
			public void responseFailed(APIError error) {
				Log.e(getClass().getName(), "Error:"+ error);
			}
		});
	}
	
	/**
	 * Reset the paging offset.
	 */
	private void cleanOldUsersAndParameters(){
		// Only the offset is reset here because the adapter does not exist yet at this point.
		offsetLeaderboard = 0;
	}
	
	/**
	 * Retrieve all required components associated to interface.
	 * @param view
	 */
	private void retrieveComponents(View view){
		layoutRefresh = (GLSwipeRefreshLayout) view.findViewById(R.id.fragment_leaderboards_layoutRefresh);
		
		loadMoreListLeaderboard = (RecyclerView) view.findViewById(R.id.fragment_leaderboards_listLeaderboard); 
		alertNoLeaderboard = (AlertInfoView) view.findViewById(R.id.fragment_leaderboards_alertInfo_noFriendsAlert);
		//set layoutManager
		LinearLayoutManager ll = new LinearLayoutManager(getActivity(), 
				LinearLayoutManager.VERTICAL, false); 
        loadMoreListLeaderboard.setLayoutManager(ll);
        // divider
    	loadMoreListLeaderboard.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.divider));

        // Inflated with the list as layout parent but not attached to it; configureAdapter hands
        // it to the adapter as the header, which shifts item indexes by one.
        leaderboardHeader = getActivity().getLayoutInflater().inflate(R.layout.leaderboard_header, loadMoreListLeaderboard, false);
		txtStatsDetails = leaderboardHeader.findViewById(R.id.leaderboard_header_txtStatsDetails);
		txtPeriod = leaderboardHeader.findViewById(R.id.leaderboard_header_txtPeriod);
		txtSettings = leaderboardHeader.findViewById(R.id.leaderboard_header_txtSettings);

		layoutMyUser = (RelativeLayout) view.findViewById(R.id.fragment_leaderboards_layoutMyUser);
		txtMyPosition = (TextView) view.findViewById(R.id.fragment_leaderboards_txtMyPosition);
		imgMyImage = (ImageView) view.findViewById(R.id.fragment_leaderboards_imgMyImage);
		imgMyLevel = (ImageView) view.findViewById(R.id.fragment_leaderboards_imgMyLevel);
		txtMyName = (TextView) view.findViewById(R.id.fragment_leaderboards_txtMyName);
		txtMyLeaderboardValue = (TextView) view.findViewById(R.id.fragment_leaderboards_txtMyLeaderboardValue);
	}
	
	private void setTextInLowercase(){
		// Lowercasing first and then capitalizing each word turns text such as "SETTINGS" into
		// "Settings".
		txtSettings.setText(WordUtils.capitalize(txtSettings.getText().toString().toLowerCase()));
	}
	
	
	/**
	 * Set typefaces in header and my user views.
	 */
	private void setTypefaces(){
		Typeface typefaceRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
		txtStatsDetails.setTypeface(typefaceRegular);
		txtPeriod.setTypeface(typefaceRegular);
		txtSettings.setTypeface(typefaceRegular);

		Typeface typeface  = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
		txtMyPosition.setTypeface(typeface);
		txtMyName.setTypeface(typeface);
		txtMyLeaderboardValue.setTypeface(typeface);
	}
	
	private void configureRefreshLayout(){
		// Pull to refresh clears the list and reloads from the country step, reusing the profile
		// already loaded.
		layoutRefresh.setOnRefreshListener(() -> actionsAfterChangeLeaderboardType());
	}
	
	/**
	 * Actions to do after perform a change in settings in order to refresh all.
	 */
	private void actionsAfterChangeLeaderboardSettings(){
		// No fetch is started here. Android delivers the result before onResume, and onResume then
		// reloads the list through getProfile and loadCountry with the new filters.
		adapter.setOrderBy(orderBy);
		sendAnalytics();
		clearLeaderboardList();
		showGui();
	}

	/**
	 * Actions to do after perform a change in type in order to refresh all.
	 */
	private void actionsAfterChangeLeaderboardType(){
		clearLeaderboardList();
		// The pull spinner is stopped here, and getLeaderboardFromService turns it on again when
		// it goes online.
		if(layoutRefresh.isRefreshing()){
			layoutRefresh.setRefreshing(false);
		}
		loadCountry();
	}

	
	
	/**
	 * Set all necessary events.
	 */
	private void setEvents(){
		alertNoLeaderboard.setOnActionClickListener((View v) -> {
            // The empty-state action depends on type: country or spot leaderboards open a new
            // session at spotId, while friends opens the friends screen and finishes the host
            // activity.
            if(type == 2 || type == 1){
                final Intent recordIntent = new Intent(getActivity(), SessionNew.class);
                // A null spot yields an empty name and a session without a spot; if the lookup
                // fails, nothing happens.
                spotRepository.getSpot(spotId, new ResponseListener<Spot>() {
                    @Override
                    public void responseSuccessful(Spot result) {
                        String name = result != null? result.getName() : "";
                        recordIntent.putExtra("EXTRA_PREVIOUS_SCREEN", "Leaderboards at " + spotId + " (" + name + ")");
                        recordIntent.putExtra("EXTRA_ORIGIN", "leaderboard");
                        Session s = new Session();
                        s.setSpot(result);
                        recordIntent.putExtra("SESSION", s);
                        startActivity(recordIntent);
                    }

                    @Override
                    public void responseFailed(APIError error) {
                    }
                });
            }else if(type == 3){
                Intent intentFriendActivity = FriendsIntentFactory.createIntentForUserFriends();
                startActivity(intentFriendActivity);
                getActivity().finish();
            }
        });
		
		
		//Go to the settings
		txtSettings.setOnClickListener((View v) -> {
            Intent intent = new Intent(getActivity(), LeaderboardSettings.class);
            // The current filters are passed so the settings screen starts from them; its answer
            // comes back under REQUEST_CODE_SETTINGS.
            intent.putExtra("EXTRA_ORDER_BY",orderBy);
            intent.putExtra("EXTRA_COUNTRY",countryId);
            intent.putExtra("EXTRA_TYPE",type);
            intent.putExtra("EXTRA_PERIOD",period);
            startActivityForResult(intent, REQUEST_CODE_SETTINGS);
        });
		
		/* item clicked in the list */
		adapter.setOnItemClickedListener(i -> {
            // Position 0 is ignored, and when the header is shown the index is shifted back by
            // one; for example, tapping position 3 opens item 2.
            if(i > 0){
                openProfile(adapter.getItemAt(i - (adapter.isShowProfileHeader() ? 1 : 0)).getProfile());
            }
        });
		
		/* loading more items */
        adapter.setOnLoadMoreListener(() -> getLeaderboardFromService());
		
		/* click on my user */
        layoutMyUser.setOnClickListener((View v) -> openProfile(myUserInLeaderboard));
	}

	private void openProfile(Profile profile){
		Intent intent = ProfileIntentFactory.createIntentForProfileWithNavigation(profile);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing before getProfile means each resume starts from offset 0 with an empty list.
		clearLeaderboardList();
		getProfile();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Settings are applied only when RESULT_OK comes with data; order and period keep their
		// current values if their extras are missing.
		if(resultCode == Activity.RESULT_OK && data != null){
			switch (requestCode) {
			case REQUEST_CODE_SETTINGS:
				countryId = data.getIntExtra("EXTRA_COUNTRY", 0);
				orderBy = data.getIntExtra("EXTRA_ORDER_BY", orderBy);
				period = data.getIntExtra("EXTRA_PERIOD", period);
				actionsAfterChangeLeaderboardSettings();
				break;
			}
		}else if(requestCode == REQUEST_CODE_PROFILE_EDIT){
			// A return from profile edit re-runs the country step and refreshes the header;
			// because countryId is usually resolved by now, loadCountry goes straight to fetching.
			loadCountry();
			clearLeaderboardList();
			showGui();
		}
	}
	
	/**
	 * Show GUI from components such as header or countries
	 */
	private void showGui(){
		// showGui runs from async callbacks, so it returns early once the fragment is detached,
		// before getString would need a context.
		if(!isAdded() || getActivity() == null) return;
		//Put stats type string into TextView
		txtStatsDetails.setText(WordUtils.capitalize(this.getStatsValueString()));

		String country = getString(R.string.LEADERBOARDS_COUNTRY);

		// The label falls back to the LEADERBOARDS_COUNTRY string when there is no user or no
		// country name.
		if(user != null && user.country_name != null) {
			country = user.country_name;
			if(country == null){
				country = getString(R.string.LEADERBOARDS_COUNTRY);
			}
		}

		countryListener.countryChanged(country);

		//Put selected period string into TextView
		switch (period) {
		case 0:
			String periodLast30Days = getString(R.string.LEADERBOARDS_LAST_30_DAYS).toLowerCase();
			txtPeriod.setText(WordUtils.capitalize(periodLast30Days));
			break;
		case 1:
			String periodAllTheTime = getString(R.string.LEADERBOARDS_ALL_THE_TIME).toLowerCase();
			txtPeriod.setText(WordUtils.capitalize(periodAllTheTime));
			break;
		}
	}
	
	/**
	 * Get the correspondent value string from current order by variable.
	 * @return value string
	 */
	private String getStatsValueString(){
		// Any orderBy outside 0–3 yields an empty string, which leaves the stats header blank.
		switch (orderBy) {
		case 0:
			return getString(R.string.LEADERBOARDS_SESSION_HOURS).toLowerCase();
		case 1:
			return getString(R.string.LEADERBOARDS_NUMBER_OF_SESSIONS).toLowerCase();
		case 2:
			return getString(R.string.LEADERBOARDS_AVERAGE_WAVE_SIZE).toLowerCase();
		case 3:
			return getString(R.string.LEADERBOARDS_AVERAGE_SESSION_DURATION).toLowerCase();
		}
		
		return "";
	}

	private void loadCountry(){
		//Go to the server to get the country id
		if(countryId == -1 && user!=null) {
			spotRepository.getCountryByName(user.country_name, new ResponseListener<Country>() {
				@Override
				public void responseSuccessful(Country result) {
					countryId = result.id;
					showUserHasNoCountryAdviceIfNecessary();
					getLeaderboardFromService();
				}
				@Override
				public void responseFailed(APIError error) {
					Log.e(TAG, "loading country:" + error);
				}
			});
		}else {
			getLeaderboardFromService();
		}
	}

	private void showUserHasNoCountryAdviceIfNecessary(){
		// Shown only for the country leaderboard when the user has no country; OK opens profile
		// edit for a result under REQUEST_CODE_PROFILE_EDIT.
		if(type == 1 && !user.hasCountry()) {
			DialogAdviceClass.newInstance(R.string.PROFILE_USER_HAS_NO_COUNTRY, R.string.PROFILE_GO_TO_EDIT_PROFILE, null, new DialogAdviceClass.OptionListener() {
				@Override
				public void okPressed() {
					Intent intentProfileEdit = new Intent(getActivity(), ProfileEdit.class);
					startActivityForResult(intentProfileEdit, REQUEST_CODE_PROFILE_EDIT);
				}

				@Override
				public void cancelPressed() {

				}
			}, true).show(getActivity().getSupportFragmentManager(),null);
		}
	}

	/**
	 * Configure Adapter.
	 */
	private void configureAdapter(){
		// Starts with an empty list and the current sort; rows arrive later through
		// setUsersInLeaderboard.
		adapter = new LeaderboardsAdapter(getContext(), Collections.emptyList(), orderBy);
		adapter.setProfileHeaderView(leaderboardHeader);
		loadMoreListLeaderboard.setAdapter(adapter);
		loadMoreListLeaderboard.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int visible = ((LinearLayoutManager)
						loadMoreListLeaderboard.getLayoutManager()).findFirstVisibleItemPosition();
				int visibleItem = ((LinearLayoutManager)
						loadMoreListLeaderboard.getLayoutManager()).findLastVisibleItemPosition();
				// The pinned row is left alone while the refresh spinner shows.
				if (!layoutRefresh.isRefreshing()) {
					changeMyUserVisibility();
				}
				// Only downward scrolls can trigger loading. Example: first visible 25 plus 6
				// visible children reaches a total of 31, so 31 ≥ 31 asks the adapter to load
				// more.
				if (dy > 0){
					int visibleItemCount = loadMoreListLeaderboard.getLayoutManager().getChildCount();
					int totalItemCount = loadMoreListLeaderboard.getLayoutManager().getItemCount();
					if(visibleItemCount+((LinearLayoutManager)
							loadMoreListLeaderboard.getLayoutManager()).findFirstVisibleItemPosition() >= totalItemCount) {
						adapter.onLoadMore();
					}
				}
			}
		});
	}
	
	/**
	 * Change the visibility of myUser component at the bottom of screen.
	 */
	private void changeMyUserVisibility(){
		if(myUserInLeaderboard != null) {
			// The threshold depends on whether the pinned row already shows. Example: with the
			// last visible position 20 and rank 19, a hidden row compares against 18 and appears
			// (19 > 18), while a visible row compares against 19 and hides (19 is not > 19).
			int diff = isLayoutMyUserVisible() ? -1 : -2;
			int visibleItemLast = ((LinearLayoutManager) loadMoreListLeaderboard.getLayoutManager()).findLastVisibleItemPosition() + diff;
			if(myRank != null && myRank.position > visibleItemLast)
					layoutMyUser.setVisibility(View.VISIBLE);
			else
			layoutMyUser.setVisibility(View.GONE);
		}
	}
	
	public boolean isLayoutMyUserVisible(){
		return (layoutMyUser.getVisibility() == View.VISIBLE);
	}
	
	/**
	 * Fill MyUserInLeaderboard data.
	 */
	private void fillMyUserInLeaderboardData(){
		// Nothing is filled until both the profile and the rank are known; getValueByStats reads
		// myRank, so it must not be called earlier.
		if(myUserInLeaderboard != null) {
			if(myRank != null) {
				int position = myRank.position;
				User user = myUserInLeaderboard.getUser();
					txtMyPosition.setText(position + "");
					txtMyName.setText(user.getFirstname());

					String value = getValueByStats(orderBy);
					txtMyLeaderboardValue.setText(value);

					// The level badge resource comes from getLevelBadgeDrawable, and Glide loads
					// the photo cropped to a circle with a drawn circle as placeholder.
					final int levelRes = getLevelBadgeDrawable(user.getStats().getLevel());
					imgMyLevel.setImageResource(levelRes);
					GlideApp
							.with(getContext())/* context */
							.load(myUserInLeaderboard.getPhoto_resource())/* image path */
							.placeholder(ImageUtils.createProfileDrawableCircle(null, getContext()))
							.apply(new RequestOptions().transforms(new CircleCrop()))
							.into(imgMyImage);/* component in where place image */
					// Visibility is recomputed now that the rank may have changed.
					changeMyUserVisibility();
			}
		}
	}

	/**
	 * The value is built from myRank according to filter, using the same 0–3 meaning as orderBy:
	 * time statistics get the hours suffix and are rounded to 2 places, session counts to 0. The
	 * wave_size feature is stored as text and is parsed as a float. Any other filter yields an
	 * empty string.
	 */
	public String getValueByStats(int filter){
		String value;
			switch (filter){

				case 0:
					value = Util.roundNumber(myRank.getTotalTime(), 2) +
							MyApplication.getContext().getString(R.string.UTILS_H);
					break;
				case 1:
					value = Util.roundNumber(myRank.total_sessions, 0);
					break;
				case 2:
					value = Util.roundNumber(Float.parseFloat(myRank.getFeature("wave_size").getValue()), 2);
					break;
				case 3:
					value = Util.roundNumber(myRank.getAvgSessionTime(), 2)
							+ MyApplication.getContext().getString(R.string.UTILS_H);
					break;
				default: value="";
				break;
			}
		return value;
	}


	/**
	 * Get leaderboard users from server.
	 */
	private void getLeaderboardFromService(){
		// When offline, the offline message appears only if the host is a LeaderboardsActivity;
		// otherwise nothing happens.
		if(Util.isOnline()){
			layoutRefresh.setRefreshing(true);
            final long now = System.currentTimeMillis();
            // The offset is captured at request time so the item count below reflects the page
            // that was actually asked for. Each request asks for 30 rows, with countryId sent as
            // text.
            final int requestOffset = offsetLeaderboard;
			userRepository.getLeaderboard(type, spotId, orderBy, countryId + "", 30, offsetLeaderboard, period, new ResponseListener<RankingResponse>() {
				@Override
				public void responseSuccessful(RankingResponse result) {
					try {
                        if(result != null) {
                            Log.e(TAG, "time=" + (System.currentTimeMillis() - now) + "ms type=" + type);
                            long init = System.currentTimeMillis();

                            adapter.setUsersInLeaderboard(result.getRanking());
                            myRank = result.getMyRank();
                            loadMoreListLeaderboard.invalidate();
                            
                            //Notify adapter that loading has finished
    						adapter.onLoadMoreComplete();
    						
    						//Add 30 items to offset
    						offsetLeaderboard += 30;
    						
    						//Fill my data into my user layout
    						fillMyUserInLeaderboardData();

                            Log.e(TAG, "time=" + (System.currentTimeMillis() - init));

                        }
						// Rows received so far equal this page's size plus the request offset.
						// Example: an empty second page at offset 30 counts 30, so the empty alert
						// stays hidden.
						int itemsCount = (result.getRanking() == null ? 0 : result.getRanking().size()) + requestOffset;
						manageAlertViewVisibility(itemsCount);
					} catch (Exception e) {
						Log.e(TAG, "", e);
					}
					// The spinner is stopped after success or after any exception caught above.
					layoutRefresh.setRefreshing(false);

				}
				@Override
				public void responseFailed(APIError error) {
					// On failure the offset stays the same and the adapter is told loading
					// finished, just as on success.
					layoutRefresh.setRefreshing(false);
					adapter.onLoadMoreComplete();
				}
			});
		}else{
            Activity activity = getActivity();
			if(activity instanceof LeaderboardsActivity) {
				((LeaderboardsActivity) activity).showMessageOffline();
			}
		}		
	}
	
	/**
	 * Show the list, or an alert view when there are no friends or no results.
	 * @param itemsCount
	 */
	private void manageAlertViewVisibility(int itemsCount){
		// Friends with zero friends shows the friends alert whatever the count. Country or spot
		// with zero rows shows the session alert. Every other case shows the list.
		if(type == 3 && profile.friends_count == 0){
			
			//Show alert about
			alertNoLeaderboard.setIconActionResource(R.drawable.timeline_friends_button);
            alertNoLeaderboard.setAction(R.string.LEADERBOARDS_NO_FRIENDS_ACTION_MESSAGE);
            alertNoLeaderboard.setMessage(R.string.LEADERBOARDS_NO_FRIENDS_MESSAGE);
			loadMoreListLeaderboard.setVisibility(View.GONE);
			alertNoLeaderboard.setVisibility(View.VISIBLE);
			
		}else if((type == 1 || type == 2)
				&& itemsCount == 0){
			
			//Show alert info
			alertNoLeaderboard.setIconActionResource(R.drawable.navbar_session);
            alertNoLeaderboard.setAction(R.string.LEADERBOARDS_NO_SESSIONS_ACTION_MESSAGE);
            alertNoLeaderboard.setMessage(R.string.LEADERBOARDS_NO_SESSIONS_MESSAGE);
			loadMoreListLeaderboard.setVisibility(View.GONE);
			alertNoLeaderboard.setVisibility(View.VISIBLE);
			
		}else{
			loadMoreListLeaderboard.setVisibility(View.VISIBLE);
			alertNoLeaderboard.setVisibility(View.GONE);
		}
	}

	/**
	 * Clean all data in adapter.
	 */
	private void clearLeaderboardList(){
		Log.e("rank", "cleaning");
		// The adapter, the pinned row and the offset are reset together so the next fetch starts a
		// fresh first page.
		adapter.cleanUsers();
		Log.e("tank", "count=" + adapter.getItemCount());
		layoutMyUser.setVisibility(View.GONE);
		offsetLeaderboard = 0;
	}

	

	/********************************************************************************************
	 *
	 * Analytics methods
	 * What this do is simulate that changing the filters are changing the screen
	 *
	 *****************************************************************************************+*/

    /**
     * Sends analytics each time the fragment becomes visible to the user.
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A screen view is sent each time the fragment becomes visible, using the current filters.
        if(isVisibleToUser){
            sendAnalytics();
        }
    }

	private void sendAnalytics(){
		// Period 0 picks the 30-day paths and any other value picks the all-time ones; a type
		// outside 0–3 sends nothing.
		if(period == 0){
			if(type == 0){
				sendAnalyticsForTypeAllInLast30days();
			}else if(type == 1){
				sendAnalyticsForTypeCountryInLast30days();
			}else if(type == 3){
				sendAnalyticsForTypeFriendsInLast30days();
			}else if(type == 2){
				sendAnalyticsForTypeSpotInLast30days();
			}
		}else{
			if(type == 0){
				sendAnalyticsForTypeAllInAllTheTime();
			}else if(type == 1){
				sendAnalyticsForTypeCountryInAllTheTime();
			}else if(type == 3){
				sendAnalyticsForTypeFriendsInAllTheTime();
			}else if(type == 2){
				sendAnalyticsForTypeSpotInAllTheTime();
			}
		}
	}
	
	private void sendAnalyticsForTypeAllInLast30days(){
		// Each of these senders maps orderBy 0–3 to one screen path for its type and period; any
		// other orderBy sends nothing.
		switch (orderBy) {
		case 0:	
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/everybody/total-time");
			break;
		case 1:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/everybody/total-sessions");
			break;
		case 2:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/everybody/avg-wave-size");
			break;
		case 3:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/everybody/avg-session-time");
			break;
		}
	}
	
	private void sendAnalyticsForTypeAllInAllTheTime(){
		switch (orderBy) {
		case 0:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/everybody/total-time");
			break;
		case 1:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/everybody/total-sessions");
			break;
		case 2:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/everybody/avg-wave-size");
			break;
		case 3:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/everybody/avg-session-time");
			break;
		}
	}
	
	private void sendAnalyticsForTypeCountryInLast30days(){
		switch (orderBy) {
		case 0:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/country/total-time");
			break;
		case 1:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/country/total-sessions");
			break;
		case 2:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/country/avg-wave-size");
			break;
		case 3:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/country/avg-session-time");
			break;
		}
	}
	
	private void sendAnalyticsForTypeCountryInAllTheTime(){
		switch (orderBy) {
		case 0:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/country/total-time");
			break;
		case 1:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/country/total-sessions");
			break;
		case 2:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/country/avg-wave-size");
			break;
		case 3:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/country/avg-session-time");
			break;
		}
	}
	
	private void sendAnalyticsForTypeFriendsInLast30days(){
		switch (orderBy) {
		case 0:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/friends/total-time");
			break;
		case 1:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/friends/total-sessions");
			break;
		case 2:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/friends/avg-wave-size");
			break;
		case 3:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/friends/avg-session-time");
			break;
		}
	}
	
	private void sendAnalyticsForTypeFriendsInAllTheTime(){
		switch (orderBy) {
		case 0:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/friends/total-time");
			break;
		case 1:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/friends/total-sessions");
			break;
		case 2:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/friends/avg-wave-size");
			break;
		case 3:
			AnalyticsManager.sendScreenViewByClassName("/leaderboards/all/friends/avg-session-time");
			break;
		}
	}
	
	private void sendAnalyticsForTypeSpotInLast30days(){
		switch (orderBy) {
		case 0:
			AnalyticsManager.sendScreenViewByClassName("/surf-spot/leaderboards/total-time");
			break;
		case 1:
			AnalyticsManager.sendScreenViewByClassName("/surf-spot/leaderboards/total-sessions");
			break;
		case 2:
			AnalyticsManager.sendScreenViewByClassName("/surf-spot/leaderboards/avg-wave-size");
			break;
		case 3:
			AnalyticsManager.sendScreenViewByClassName("/surf-spot/leaderboards/avg-session-time");
			break;
		}
	}
	
	private void sendAnalyticsForTypeSpotInAllTheTime(){
		switch (orderBy) {
		case 0:
			AnalyticsManager.sendScreenViewByClassName("/surf-spot/leaderboards/all/total-time");
			break;
		case 1:
			AnalyticsManager.sendScreenViewByClassName("/surf-spot/leaderboards/all/total-sessions");
			break;
		case 2:
			AnalyticsManager.sendScreenViewByClassName("/surf-spot/leaderboards/all/avg-wave-size");
			break;
		case 3:
			AnalyticsManager.sendScreenViewByClassName("/surf-spot/leaderboards/all/avg-session-time");
			break;
		}
	}

	private int getLevelBadgeDrawable(int level){
		// Levels 2 to 6 get their own badge; every other level, including 0, 1 and values above 6,
		// gets the level 1 badge.
		switch (level){
			case 2:
				return R.drawable.leaderboards_badge_level2;
			case 3:
				return R.drawable.leaderboards_badge_level3;
			case 4:
				return R.drawable.leaderboards_badge_level4;
			case 5:
				return R.drawable.leaderboards_badge_level5;
			case 6:
				return R.drawable.leaderboards_badge_level6;
			default:
				return R.drawable.leaderboards_badge_level1;
		}
	}

	@Override
	public boolean isTrackeable() {
		// Always returns false for this fragment, whose screen views are sent by sendAnalytics.
		return false;
	}

}
