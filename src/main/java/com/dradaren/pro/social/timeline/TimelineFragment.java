/*
 * Shows a paged, pull-to-refresh feed of timeline actions in a RecyclerView, switching between the
 * "all", "friends" and "near" feeds through tabs, or showing a single spot's feed. Each reload
 * first shows the cached actions for the current type and then requests remote ones at the offset
 * held in start: fetch type 2 replaces the list, and fetch type 1 appends the next page of 20 when
 * the user scrolls near the end. The SwipeRefreshLayout's refreshing state also serves as the
 * in-flight guard, so any step that starts a fetch clears it first. The profile is fetched again
 * on every resume, and no remote request goes out until it is present. While the fragment is
 * resumed, a local broadcast that selects an action's comments opens a comments fragment in the
 * activity's container, unless the caller has said it handles that broadcast itself.
 */
package com.dradaren.pro.social.timeline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.checkins.CheckinPhotoActivity;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.friends.FriendsIntentFactory;
import com.dradaren.pro.leaderboards.TabPanel;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class TimelineFragment extends GLBaseFragment {

    public static final String TAG = "TimelineFragment";
    
    /**
     * Inflated once and kept across onCreateView calls, so the views and listeners are set up only
     * on the first call.
     */
    private View mainView;
    private BasicMenu basicMenu;
    private TabPanel tabPanel;
    private AlertInfoView alertInfoNoContentToShow;
    private SwipeRefreshLayout timelineRefresh;
    private RecyclerView listViewTimeline;

    private TimelineAdapter adapter;
    private Profile profile;
    /**
     * Offset of the next remote page. It is reset to 0 on refresh, on a type change or on a cache
     * reload, and is advanced by 20 on each load-more.
     */
    private int start = 0;
    private double latitude;
    private double longitude;
    /**
     * Feed type sent to the repository. The tabs set "all", "friends" or "near", setSpot sets
     * "spot", and retrieveActivities also handles "user"; the arguments can set any string.
     */
    private String currentType = "all";
    /**
     * One-shot request to add 16dp of top margin on the next onCreateView call; it is cleared once
     * the margin is applied.
     */
    private boolean addMargin;

    private boolean showTimelineTypeSelector = true;
    /**
     * Set together with objectId from EXTRA_OBJECT_ID, or on its own by setSpot. It is sent as the
     * object id only when currentType is "spot".
     */
    private int spotId;
    private int objectId;
    /**
     * When true, onResume and onPause leave the comments broadcast receiver unregistered.
     */
    private boolean callerOverridesCommentBroadcastReceiver = false;

    private boolean isCheckinSuggestionViewAdded = false;
    private boolean isCheckinSuggestionSelected = false;
    /**
     * True from the start of a remote request until its success callback handles a response or the
     * request fails. The scroll listener does not ask for more rows while it is set.
     */
    private boolean loadingItems;
    /**
     * Cleared when a response marks the end of the current feed, which stops load-more. It is set
     * back to true whenever the type changes.
     */
    private boolean thereAreMoreElementsInCurrentType = true;
    /**
     * Id of the last action in the previous response, or -1 for none. It is compared with the next
     * response to detect the end of the feed.
     */
    private int previousLastTimelineActivityId = -1;
    /**
     * First fully visible row, saved in onPause and scrolled back to in onResume; it is -1 when no
     * row was fully visible.
     */
    private int lastFirstVisiblePosition;
    /**
     * Kind of the pending remote fetch: 2 replaces the adapter's list and 1 appends to it.
     */
    private int fetchType;

    @Inject
    UserRepository userRepository;
    @Inject
    TimelineRepository timelineRepository;
    @Inject
    SpotRepository spotRepository;
    @Inject
    NotificationRepository notificationRepository;

    /**
     * Fetches a fixed activity and puts it at the top of the timeline.
     */
    private void testTimelineAction() {
        // Needs profile and adapter to be set already. The failure callback does nothing, so a
        // failed fetch leaves the list unchanged.
        timelineRepository.getActivity(profile.user_id, 821996, new ResponseListener<TimelineAction>() {
            @Override
            public void responseSuccessful(TimelineAction response) {
                adapter.addActivitiesAtFirst(Collections.singletonList(response));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void responseFailed(APIError e) {
            }
        });
    }

    /**
     * Reloads the profile each time the fragment resumes. Only when the profile arrives does the
     * adapter receive the user id and units and the feed reload from the cache; until then no
     * remote request runs. The registration here pairs with the unregistration in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                profile = response;
                adapter.setUserId(profile.getUser().getId());
                adapter.setHeightUnit(profile.getHeightUnit());
                adapter.setSpeedUnit(profile.getSpeedUnit());
                adapter.notifyDataSetChanged();
                retrieveActivitiesFromCache();
            }
            @Override
            public void responseFailed(APIError e) {
            }
        });

        if (!callerOverridesCommentBroadcastReceiver)
            registerTimelineBroadcastReceiver();

        // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, so the
        // scroll is skipped in that case. On the first resume the field is still 0, so the list is
        // scrolled to the top.
        adapter.notifyDataSetChanged();
        if (lastFirstVisiblePosition != -1)
            listViewTimeline.getLayoutManager().scrollToPosition(lastFirstVisiblePosition);
    }

    /**
     * Registers on the app's LocalBroadcastManager, so only broadcasts sent through it in this
     * process reach the receiver.
     */
    private void registerTimelineBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TIMELINE_ACTIVITY_COMMENTS_SELECTED_ACTION");
        LocalBroadcastManager.getInstance(MyApplication.getContext()).registerReceiver(timelineBroadcastReceiver, intentFilter);
    }

    /**
     * Takes effect only if called before the view is created or recreated, because only
     * onCreateView reads the flag.
     */
    public void addMargin() {
        this.addMargin = true;
    }

    /**
     * Uses the same condition as onResume, so registration and unregistration stay paired. The
     * saved position lets onResume scroll back to where the user was.
     */
    @Override
	public void onPause() {
		super.onPause();

		if (!callerOverridesCommentBroadcastReceiver)
		    unregisterTimelineBroadcastReceiver();
		lastFirstVisiblePosition = ((LinearLayoutManager)listViewTimeline.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
	}

    private void unregisterTimelineBroadcastReceiver() {
        LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(timelineBroadcastReceiver);
    }

    /**
     * Saves the selector flag, the type and the object id under the keys that
     * retrieveTimelineArgumentsFromBundle reads, so a recreated fragment restores them in
     * onCreate.
     */
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean("EXTRA_SHOW_TIMELINE_TYPE_SELECTOR", showTimelineTypeSelector);

	    outState.putSerializable("EXTRA_TIMELINE_TYPE", currentType);
	    outState.putInt("EXTRA_OBJECT_ID", objectId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication)getActivity().getApplication()).getNetComponent().inject(this);
		// Injection on the line above must run before anything uses the repository fields. Saved
		// state is read first and the arguments second, so for any key present in both, the
		// argument value wins; for example, a saved type of "near" is replaced by an argument type
		// of "spot".
		retrieveTimelineArgumentsFromBundle(savedInstanceState);
		retrieveTimelineArgumentsFromBundle(getArguments());
		// Sent after both bundles are read, so the screen name matches the restored type.
		sendAnalytics();
	}

	/**
	 * Opens the comments screen for an action that the list broadcast. The serialized action is
	 * used only for its id: the adapter's own instance with that id is passed to the comments
	 * fragment, and an id that is not in the list is ignored.
	 */
	private BroadcastReceiver timelineBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "TIMELINE_ACTIVITY_COMMENTS_SELECTED_ACTION".equals(intent.getAction())) {
				final TimelineAction timelineActivity = (TimelineAction) intent.getSerializableExtra("timeline_activity");
				if (timelineActivity != null) {
                    Log.e(TAG, timelineActivity.toString());

                    TimelineAction timelineActivityById = adapter.getTimelineActivityById(timelineActivity.getId());
                    if (timelineActivityById != null) {
						final TimelineCommentsFragment timelineCommentsFragment = new TimelineCommentsFragment();
						timelineCommentsFragment.setTimelineActivity(timelineActivityById);
						// The profile is fetched again so that the comments fragment receives the
						// current user id before it is shown.
						userRepository.getCurrentProfile(new ResponseListener<Profile>() {
							@Override
							public void responseSuccessful(Profile response) {
								profile = response;
								timelineCommentsFragment.setUserId(profile.getUser().getId());
								// Checked inside the response callback, so nothing is shown if the
								// fragment has no activity by the time the profile arrives.
								if (getActivity() == null)
									return;
								// commitAllowingStateLoss lets the transaction go through even
								// after the activity has saved its state. Adding it to the back
								// stack means Back returns to the timeline.
								getActivity()
										.getSupportFragmentManager()
										.beginTransaction()
										.setCustomAnimations(R.anim.right2center,
												R.anim.center2left, R.anim.left2center,
												R.anim.center2right)
										.replace(R.id.timeline_main_container,
												timelineCommentsFragment).addToBackStack(null).commitAllowingStateLoss();

							}
							@Override
							public void responseFailed(APIError e) {
							}
						});
					}
				}
			}
		}
	};

    /**
     * Reads only the keys that are present, so missing keys keep the current field values, and a
     * null bundle changes nothing. EXTRA_OBJECT_ID sets both objectId and spotId.
     */
    private void retrieveTimelineArgumentsFromBundle(Bundle bundle) {
        if (bundle == null)
            return;

        if (bundle.containsKey("EXTRA_TIMELINE_TYPE"))
            currentType = bundle.getString("EXTRA_TIMELINE_TYPE");
        if (bundle.containsKey("EXTRA_SHOW_TIMELINE_TYPE_SELECTOR"))
            showTimelineTypeSelector = bundle.getBoolean("EXTRA_SHOW_TIMELINE_TYPE_SELECTOR");


        if (bundle.containsKey("EXTRA_OBJECT_ID"))
            objectId = spotId = bundle.getInt("EXTRA_OBJECT_ID");
        if (bundle.containsKey("EXTRA_CALLER_OVERRIDES_COMMENTS_BROADCAST_RECEIVER"))
            callerOverridesCommentBroadcastReceiver = bundle.getBoolean("EXTRA_CALLER_OVERRIDES_COMMENTS_BROADCAST_RECEIVER");
    }

    /**
     * Switches to one spot's feed, starting from the first page. The reload runs only for a
     * positive id and goes through actionsAfterTimelineTypeChanged, which uses the adapter and the
     * refresh layout, so a positive id requires the view to have been created. An id of 0 or less
     * only stores the id and the type.
     */
    public void setSpot(int spotId) {
        this.spotId = spotId;
        this.currentType = "spot";
        this.start = 0;
        if (this.spotId > 0)
            actionsAfterTimelineTypeChanged();
    }

    /**
     * Maps each of the four known types to a screen name, ignoring case; any other type, such as
     * "user", sends nothing.
     */
    private void sendAnalytics() {
		// ANALYTICS
		if ("all".equalsIgnoreCase(currentType))
			AnalyticsManager.sendScreenViewByClassName("/timeline/everybody");
		else if ("friends".equalsIgnoreCase(currentType))
			AnalyticsManager.sendScreenViewByClassName("/timeline/friends");
		else if ("near".equalsIgnoreCase(currentType))
			AnalyticsManager.sendScreenViewByClassName("/timeline/near");
		else if ("spot".equalsIgnoreCase(currentType))
			AnalyticsManager.sendScreenViewByClassName("/surf-spot/timeline");
	}
	
	/**
	 * Setup order matters here: components are looked up before anything uses them, and the
	 * adapter exists before the load-more listener and the checkin suggestion use it. Later calls
	 * skip the setup and return the same view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.timeline_fragment, root, false);

			retrieveComponents();
			configureMenuVisibility();
			configureRefreshLayout();
			configureAlertInfoEvent();
			configureMenuEvents();
			configureAdapter();
            configureListViewLoadMore();
            showCheckinSuggestionIfNecessary(spotRepository);
			retrieveLocation();
			configureMenuTitle();
			setMenuTitle();
		}
		// 16dp is added to the top margin once. Because mainView is reused, the margin is kept
		// when the view is created again. At density 2.0 this adds 32px.
		if (addMargin) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
			params.setMargins(params.leftMargin, (int) (params.topMargin + 16 * getContext().getResources().getDisplayMetrics().density), params.rightMargin, params.bottomMargin);
			mainView.setLayoutParams(params);
			mainView.requestLayout();
			addMargin = false;
		}
		return mainView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    private void retrieveComponents() {
		basicMenu = (BasicMenu) mainView.findViewById(R.id.menu_container);
		tabPanel = (TabPanel) mainView.findViewById(R.id.timeline_tabPanel);
		alertInfoNoContentToShow = (AlertInfoView) mainView.findViewById(R.id.timeline_alertInfo_noContentToShow);
		listViewTimeline = (RecyclerView) mainView.findViewById(R.id.timeline_listView);
		timelineRefresh = (SwipeRefreshLayout) mainView.findViewById(R.id.timeline_refresh);
	}

	/**
	 * A position of 0,0 counts as no location. If no closer spots are reported, or the check
	 * fails, the user is advised to add a spot; otherwise the checkin photo screen opens.
	 */
	private void manageCheckinSituations(SpotRepository spotRepository) {
		LatLng myPosition = LocationUtils.getMyPosition();
		Log.e(TAG, "myLocation;" + myPosition);
		if (myPosition != null && (myPosition.latitude != 0 || myPosition.longitude != 0)) {
			NearSpotsChecker nearSpotsChecker = NearSpotsChecker.newInstance(spotRepository, myPosition, null);
			nearSpotsChecker.thereAreCloserSpots(new ResponseListener<Boolean>() {
				@Override
				public void responseSuccessful(Boolean thereAreCloserSpots) {
					Log.e(TAG, "myLocation;" + thereAreCloserSpots);
					if (!thereAreCloserSpots) {
						SpotUtil.showAdviceAddSpot(getActivity());
					} else {
						Intent spotNameIntent = new Intent(getActivity(), CheckinPhotoActivity.class);
						startActivity(spotNameIntent);
					}
				}

				@Override
				public void responseFailed(APIError e) {
					Log.e(TAG, "myLocation;" + e);
					SpotUtil.showAdviceAddSpot(getActivity());
				}
			});
		} else {
			LocationUtils.showAdviceLocationIsUnavailable(getActivity());
		}
	}

	private void configureMenuVisibility() {
		if (showTimelineTypeSelector) {
			basicMenu.setVisibility(View.VISIBLE);
			tabPanel.setVisibility(View.VISIBLE);
		} else {
			basicMenu.setVisibility(View.GONE);
			tabPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * changeMessageDependingOnCurrentType turns this action on only when the user has no friends.
	 * Finishing the activity closes the timeline behind the friends screen.
	 */
	private void configureAlertInfoEvent() {
		alertInfoNoContentToShow.setOnActionClickListener(v -> {
			startActivity(FriendsIntentFactory.createIntentForUserFriends());
			getActivity().finish();
		});
	}

	/**
	 * SwipeRefreshLayout turns refreshing on before it calls the listener, and
	 * retrieveActivitiesIfNotRefreshing skips the fetch while refreshing is on, so it is cleared
	 * first. Resetting start and the last id restarts paging, fetch type 2 replaces the list, and
	 * retrieveActivities turns the spinner back on.
	 */
	private void configureRefreshLayout() {
		timelineRefresh.setOnRefreshListener(() -> {
			if (timelineRefresh.isRefreshing())
				timelineRefresh.setRefreshing(false);
			previousLastTimelineActivityId = -1;
			start = 0;
			retrieveActivitiesIfNotRefreshing(2);
		});
	}

	private void configureMenuEvents() {
		basicMenu.setButtonLeftListener(v -> onBackPressed());
		// Positions 0, 1 and 2 match the order of the titles in configureMenuTitle. Any other
		// position keeps the current type but still reloads it from the first page.
		tabPanel.setSelectorListener(newPosition -> {
            alertInfoNoContentToShow.setVisibility(View.GONE);
            switch (newPosition) {

                case 0:
                    // All
                    currentType = "all";
                    break;
                case 1:
                    // Friends
                    currentType = "friends";
                    break;
                case 2:
                    // Near
                    currentType = "near";
                    break;
            }
            start = 0;
            actionsAfterTimelineTypeChanged();
        });
	}

	@Override
	public boolean onBackPressed() {
		getActivity().onBackPressed();
		return true;
	}

	/**
	 * Requires a known position other than 0,0. On the first successful check, and only when the
	 * feed is not a spot feed, the suggested-spots header is turned on; the returned boolean is
	 * not consulted. Later successes hide the header only if isCheckinSuggestionSelected is set.
	 */
	private void showCheckinSuggestionIfNecessary(SpotRepository spotRepository) {
		LatLng myPosition = LocationUtils.getMyPosition();
		Log.e(TAG, "myLocation;" + myPosition);
		if (myPosition != null && (myPosition.latitude != 0 || myPosition.longitude != 0)) {
			NearSpotsChecker nearSpotsChecker = NearSpotsChecker.newInstance(spotRepository, myPosition, null);
			nearSpotsChecker.thereAreCloserSpots(new ResponseListener<Boolean>() {
				@Override
				public void responseSuccessful(Boolean thereAreCloserSpots) {
					Log.e(TAG, "hay spots cerca");
					if (!isCheckinSuggestionViewAdded && !currentType.equalsIgnoreCase("spot")) {
						adapter.setShowSuggestedSpotsHeader(true);
						isCheckinSuggestionViewAdded = true;
					} else if (isCheckinSuggestionSelected) {
						adapter.setShowSuggestedSpotsHeader(false);
					}
				}

				@Override
				public void responseFailed(APIError e) {
					Log.e(TAG, "myLocation;" + e);
				}
			});
		}
	}

    /**
     * The adapter starts with user id 0 if the profile has not loaded yet; onResume sets the real
     * id later. The header is turned off here, and only showCheckinSuggestionIfNecessary turns it
     * on.
     */
    private void configureAdapter() {
        adapter = new TimelineAdapter(getActivity(), new ArrayList<>(), spotRepository,
                timelineRepository, profile != null ? profile.getUser().getId() : 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listViewTimeline.setLayoutManager(layoutManager);

        addPYMKIfneeded();

        adapter.setShowSuggestedSpotsHeader(false);
        listViewTimeline.setAdapter(adapter);
        listViewTimeline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    View v = recyclerView.getChildAt(0);
                    int top = (v == null) ? 0 : v.getTop();
                }

                // Asks for the next page when the user scrolls down and the last visible row is
                // within 4 of the end. For example, with 20 rows, a last visible position of 16
                // gives 20 <= 20 and triggers the load. The call is posted so the adapter changes
                // after the scroll callback returns.
                int totalItemCount = listViewTimeline.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager)listViewTimeline.getLayoutManager()).findLastVisibleItemPosition();

                if (!loadingItems && (totalItemCount <= (lastVisibleItem + 4)) && dy > 0) {
                    recyclerView.post(() -> adapter.onLoadMore());
                }
            }
        });
    }

    /**
     * Puts a friends-suggestion entry, with action type 20 and carrying objectId, at position 0
     * when it is due; otherwise it removes any such entry.
     */
    private void addPYMKIfneeded() {
        if (shouldAddFriendsSuggestions()) {
            TimelineAction fakeTimelineActivity = new TimelineAction();
            fakeTimelineActivity.setActionType(20);
            fakeTimelineActivity.setObjectId(objectId);
            adapter.addFakeActivity(0, fakeTimelineActivity);
        } else {
            adapter.clearPYMKActivity();
        }
    }

    /**
     * The suggestion is due when no time is stored (0), when reading the preferences throws, or
     * when the stored time is 7 or more calendar days ago; with no context it is never due. Once
     * it is due after 7 days, the key is removed, so later reads see 0 and stay due until a new
     * time is stored. For example, a stored Monday 23:00 and a current time of the next Monday
     * 08:00 give 7 days, so the entry is shown.
     */
    private boolean shouldAddFriendsSuggestions() {
        if (getContext() != null) {
            try {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                long lastTimeShownFriendList = pref.getLong("timeline_show_friends_suggestions", 0);
                if (lastTimeShownFriendList == 0) {
                    return true;
                }
                int daysBetween = daysBetween(new Date(lastTimeShownFriendList), new Date(System.currentTimeMillis()));
                boolean showFriendsList = daysBetween >= 7;
                if (showFriendsList) {
                    pref.edit().remove("timeline_show_friends_suggestions").apply();
                }
                return showFriendsList;
            } catch (Exception e) {
                Log.e(TAG, "Failed to read prefs", e);
                return true;
            }
        }
        return false;
    }

    /**
     * Counts calendar-day boundaries by moving the truncated first date forward one day at a time
     * until it is no longer before the second. A first date on or after the second gives 0. For
     * example, 22:00 on one day and 01:00 on the next gives 1, although only 3 hours apart. The
     * loop runs once per day, so dates far apart take longer.
     */
    public int daysBetween(Date date1, Date date2) {
        Calendar day1 = getDatePart(date1);
        Calendar day2 = getDatePart(date2);

        int daysBetween = 0;
        while (day1.before(day2)) {
            day1.add(Calendar.DATE, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    /**
     * Converts java.util.Date into Calendar object without Hours, Minutes, Seconds and Milliseconds.
     * @param date java.util.Date
     * @return Calendar object with only date part.
     */
    public Calendar getDatePart(Date date) {
        // Uses the default time zone, so the truncation is to local midnight.
        Calendar cal = Calendar.getInstance();       // get calendar instance
        cal.setTime(date);                           // set cal to date
        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

        return cal;                                  // return the date part
    }

    /**
     * Runs when the adapter asks for more rows. Nothing is requested while a fetch is showing the
     * spinner or after the feed has ended, and fetch type 1 appends the response.
     */
    private void configureListViewLoadMore() {
		adapter.setOnLoadMoreListener(() -> {
			if (!timelineRefresh.isRefreshing()) {
                if (thereAreMoreElementsInCurrentType) {
                    // The offset advances by 20 when the load is requested, before the response
                    // arrives. If the request fails, the offset is not rolled back.
                    start = start + 20;
                    retrieveActivitiesIfNotRefreshing(1);
                }
            }
		});
	}

	/**
	 * Copies the cached position into the fields that are sent with every remote request.
	 */
	private void retrieveLocation() {

        LatLng myLocation = LocationUtils.getMyPosition();
        latitude = myLocation.latitude;
        longitude = myLocation.longitude;
        
		// Only retrieve activities for near one.
		if ("near".equalsIgnoreCase(currentType))
			retrieveActivitiesIfNotRefreshing(2);
	}

	/**
	 * The index order of these titles is the tab position order used by the selector listener.
	 */
	private void configureMenuTitle() {
		List<String> titleList = new ArrayList<>(3);
		titleList.add(getString(R.string.TIMELINE_EVERYONE_TITLE));
		titleList.add(getString(R.string.TIMELINE_FRIENDS_TITLE));
		titleList.add(getString(R.string.TIMELINE_NEAR_TITLE));

		tabPanel.replaceTabsTitles(titleList);
		tabPanel.reloadTabs();
	}

	/**
	 * Resets the list for a new type. The spinner is cleared so that the following fetch is not
	 * skipped, then the cache load and the remote load start, and end-of-feed tracking starts
	 * over.
	 */
	private void actionsAfterTimelineTypeChanged() {
		sendAnalytics();
		adapter.clearActivities();
		adapter.notifyDataSetChanged();
		if (timelineRefresh.isRefreshing())
			timelineRefresh.setRefreshing(false);
		retrieveActivitiesFromCache();
        thereAreMoreElementsInCurrentType = true;
        previousLastTimelineActivityId = -1;
	}

	private void setMenuTitle() {
		basicMenu.setTitle(getString(R.string.MENU_TIMELINE).toUpperCase());
	}

    /**
     * Shows cached actions at once when there are any, then always requests fresh ones with fetch
     * type 2, which replaces the cached rows. If the cache fails or is empty, the list is left as
     * it is and the remote fetch still runs.
     */
    private void retrieveActivitiesFromCache() {
        // The list is reloaded from the first page, so paging restarts at offset 0.
        start = 0;

        // Spots don't have cache
        if ("spot".equalsIgnoreCase(currentType)) {
            retrieveActivitiesIfNotRefreshing(2);
            return;
        }

        timelineRepository.getActivitiesFromCache(currentType, new ResponseListener<List<TimelineAction>>() {
            @Override
            public void responseSuccessful(List<TimelineAction> response) {
                // The spinner is cleared so that the remote fetch below is not skipped by the
                // refresh guard.
                timelineRefresh.setRefreshing(false);
                Log.e(TAG, "from cache:" + (response != null ? response.size() : 0));
                if (response != null && !response.isEmpty()) {
                    adapter.changeActivities(response);
                    adapter.notifyDataSetChanged();
                }
                retrieveActivitiesIfNotRefreshing(2);
            }

            @Override
            public void responseFailed(APIError e) {
                Log.e(TAG, "from cache:" + e);
                timelineRefresh.setRefreshing(false);
                retrieveActivitiesIfNotRefreshing(2);
            }
        });
	}

	/**
	 * This method has the responsibility of retrieving activities.
	 */
	private void retrieveActivitiesIfNotRefreshing(int fetchType) {
	    // Stored even when the fetch is skipped, so the next retrieveActivities call uses the most
	    // recently requested type.
	    this.fetchType = fetchType;
		Log.i(TAG, String.format("Retrieve activities %s", fetchType));
		// If there are not already putting new items in adapter
		if (!timelineRefresh.isRefreshing())
			retrieveActivities();
	}

    /**
     * This method has the responsibility of requesting the activities of the
     * current type from the repository.
     */
    private void retrieveActivities() {
        // Without a profile nothing is requested. The profile callback in onResume leads back here
        // through retrieveActivitiesFromCache.
        if (profile != null) {
            loadingItems = true;
            alertInfoNoContentToShow.setVisibility(View.GONE);
            // Turning the spinner on marks the request as in flight for
            // retrieveActivitiesIfNotRefreshing and the load-more listener.
            timelineRefresh.setRefreshing(true);

            // According to the type, objectId will have a value or not
            int objectId = -1;
            // The local objectId shadows the field. "all", "friends" and "user" send the user's
            // id, "spot" sends spotId, and "near" or any other type sends -1.
            switch (currentType) {
                case "all":
                    objectId = profile.getUser().getId();
                    break;
                case "friends":
                    objectId = profile.getUser().getId();
                    break;
                case "near":
                    objectId = -1;
                    break;
                case "spot":
                    objectId = spotId;
                    break;
                case "user":
                    objectId = profile.getUser().getId();
                    break;
            }

            // latitude and longitude come from retrieveLocation and are sent for every type.
            timelineRepository.getRemoteActivities(fetchType, objectId, currentType, profile.getUser().getId(),
                    start, latitude, longitude, new ResponseListener<List<TimelineAction>>() {
                        @Override
                        public void responseSuccessful(List<TimelineAction> response) {
                            timelineRefresh.setRefreshing(false);
                            if (response != null) {
                                // The end of the feed is decided before the rows are added, and
                                // the empty-state check sees the adapter after the new rows are in
                                // it.
                                checkIfThereAreMoreElementsToLoad(response);
                                putTimelineActivitiesIntoAdapter(response);
                                showAlertMessageIfNoActivities(response);
                                adapter.onLoadMoreComplete();
                                loadingItems = false;
                            }
                        }

                        @Override
                        public void responseFailed(APIError e) {
                            timelineRefresh.setRefreshing(false);
                            loadingItems = false;
                        }
                    });
        }
    }

    /**
     * More rows are assumed unless the response is empty and its last id (-1 when empty) equals
     * the previous one. Any non-empty response keeps paging on. An empty page after a non-empty
     * one (last id 57, then -1) also keeps paging on, and the next empty page (-1, then -1) ends
     * it.
     */
    private void checkIfThereAreMoreElementsToLoad(List<TimelineAction> response) {
        int lastTimelineActivityId = getLastTimelineActivityId(response);
        thereAreMoreElementsInCurrentType = lastTimelineActivityId != previousLastTimelineActivityId || response.size() != 0;
        Log.e(TAG, "thereAreMoreElementsInCurrentType=" + thereAreMoreElementsInCurrentType + ":" + previousLastTimelineActivityId + "<>" + lastTimelineActivityId);
        previousLastTimelineActivityId = lastTimelineActivityId;
    }

    /**
     * Returns the id of the response's final element, or -1 for an empty list.
     */
    private int getLastTimelineActivityId(List<TimelineAction> response) {
        int result = -1;
        int lastPosition = response.size() - 1;
        if (lastPosition >= 0)
            result = response.get(lastPosition).getId();
        return result;
    }

    /**
     * An empty response changes nothing, so an empty load-more page keeps the current rows. Fetch
     * types other than 1 and 2 add no rows, but a non-empty response still triggers a notify.
     */
    private void putTimelineActivitiesIntoAdapter(List<TimelineAction> response) {
        if (!response.isEmpty()) {
            if (fetchType == 2) {
                adapter.changeActivities(response);
            } else if (fetchType == 1) {
                adapter.addActivitiesAtEnd(response);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The empty state appears only when both the response and the adapter are empty, so an empty
     * next page never hides rows that are already shown.
     */
    private void showAlertMessageIfNoActivities(List<TimelineAction> response) {
		// If the list has no items...
		if ((response == null || response.size() == 0) && adapter.getItemCount() == 0) {
			listViewTimeline.setVisibility(View.GONE);
			alertInfoNoContentToShow.setVisibility(View.VISIBLE);
			changeMessageDependingOnCurrentType();
		} else {
			listViewTimeline.setVisibility(View.VISIBLE);
			alertInfoNoContentToShow.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the hosting activity's last known location into LocationUtils, so later reads of
	 * getMyPosition see it. The cast assumes a GLBaseActivity host; any exception, including a
	 * failed cast, is only logged.
	 */
	private void showAdviceIfThereIsNoLocation() {
		// Use the activity's last known location as the current position
		try {
			if (getActivity() != null) {

				Location lastLocation = ((GLBaseActivity)getActivity()).getLastLocation();
				if (lastLocation != null) {
					LocationUtils.setMyPosition(lastLocation.getLatitude(), lastLocation.getLongitude());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "last location", e);
		}
	}

	/**
	 * Asks the user to open the system location settings; Cancel only closes the dialog. Nothing
	 * is shown when the fragment has no activity.
	 */
	private void showAdviceLocationIsUnavailable() {
		AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
				0,
				R.string.TIMELINE_NO_LOCATION_SERVICE_MESSAGE,
				R.string.UTILS_GO_TO_SETTINGS,
				R.string.UTILS_CANCEL,
				new AlertDialogFragment.OptionListener() {

					@Override
					public void okPressed() {
						// Open the location settings
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}

					@Override
					public void cancelPressed() {
					}
				});

		if (getActivity() != null) {
			alertDialogFragment.show(getActivity().getSupportFragmentManager(), null);
		}
	}

	/**
	 * Sets the empty-state text for the friends and near feeds. For "all" and any other type, the
	 * alert keeps whatever message and action it already has.
	 */
	private void changeMessageDependingOnCurrentType() {
		switch (currentType) {
			case "all":
				break;
			case "friends":
				if (currentUserHasFriends()) {
					// Current user has friends

					// He, as all people, has no content in his friend's timeline
					alertInfoNoContentToShow.setMessage(R.string.TIMELINE_NO_FRIENDS_ACTIVITY_MESSAGE);
					alertInfoNoContentToShow.setShowAction(false);

				} else {
					// He has no friends in Glassy
					alertInfoNoContentToShow.setMessage(R.string.TIMELINE_NO_FRIENDS_IN_GLASSY_MESSAGE);
					alertInfoNoContentToShow.setShowAction(true);
				}
				break;
			case "near":
				alertInfoNoContentToShow.setMessage(R.string.TIMELINE_NO_NEAR_ACTIVITY_MESSAGE);
				alertInfoNoContentToShow.setShowAction(false);
				break;
		}
	}

	/**
	 * profile is non-null here, because this is reached only from a successful response inside
	 * retrieveActivities, which checks it.
	 */
	private boolean currentUserHasFriends() {
		return profile.friends_count > 0;
	}

	@Override
	public boolean isTrackeable() {
		return false;
	}

    /**
     * A single-method interface, so a lambda can implement it.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
