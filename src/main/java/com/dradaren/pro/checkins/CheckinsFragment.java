/*
 * Shows a profile's check-ins in a scrolling list whose first row is a suggestion header, and
 * offers check-in creation, deletion and sharing. Check-ins for the user's own profile come from
 * CheckinRepository.getMyCheckins in one call; check-ins for other profiles come from the service
 * in pages of 50, with more pages fetched as the list is scrolled to its end. Both paths refill
 * the single checkins list that the inner adapter reads directly, then call showCheckins.
 * Repositories are injected and the profile is read in onCreate, views are wired in onCreateView,
 * and loading starts in onResume.
 */
package com.dradaren.pro.checkins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.CheckinRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.CheckinUtil;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.CheckinSuggestionView;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.User;
import com.dradaren.pro.database.util.DateUtils;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.timeline.AlertInfoView;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.util.facebook.GLFacebookLoginListener;
import com.dradaren.pro.util.facebook.GLFacebookUtils;
import com.dradaren.pro.util.twitter.GLTwitterUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Registers itself as the GLFacebookLoginListener of its own GLFacebookLogin, so a login started
 * from a share button or from the not-connected advice comes back through facebookLoginFinished.
 */
public class CheckinsFragment extends GLBaseFragment implements GLFacebookLoginListener {

    /**
     * Filled by the injection in onCreate. It is null before then, so nothing that touches a
     * repository may run earlier.
     */
    @Inject
    CheckinRepository checkinRepository;

    @Inject
    SpotRepository spotRepository;

    private BasicMenu basicMenu;
    private RecyclerView loadMoreListCheckins;
    private CheckinsAdapter adapter;
    private AlertInfoView alertNoCheckins;
    private CallbackManager callbackManager;
    private GLFacebookLogin glFacebookLogin;
    private GLSwipeRefreshLayout refreshLayout;


    private Profile profile;
    private User user;
    /**
     * Backing list shared with CheckinsAdapter, which reads it by position. Loads change its
     * contents in place with clear and addAll, so the adapter always sees the same list object.
     */
    private List<Checkin> checkins = new ArrayList<>();
    /**
     * Argument key under which retrieveDataFromBundle expects the Profile parcelable.
     */
    public static final String EXTRA_PROFIE = "EXTRA_PROFILE";

    public static final String EXTRA_USER = "EXTRA_USER";

    /**
     * Check-in and spot waiting to be posted to Facebook once a login finishes. They are set by a
     * share button that needs login first, or by setSelectedContent, and are written to the saved
     * state.
     */
    private Checkin selectedChecin;
    private Spot selectedSpot;

    /**
     * Offset sent with the next service page request. loadCheckins resets it to 0, and each
     * applied page advances it.
     */
    private int offsetCheckins = 0;

    //region Activity LifeCycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
        retrieveDataFromBundle();
    }

    /**
     * The fragment needs the profile argument. Without it, profile, user and glFacebookLogin stay
     * null, yet isYou, the loads and onActivityResult all dereference them.
     */
    private void retrieveDataFromBundle() {
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey(EXTRA_PROFIE)) {
            profile = bundle.getParcelable(EXTRA_PROFIE);
            user = profile.getUser();
            createGLFacebookLogin();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be found before the adapter and listeners are attached to them.
        // configureAdapter must run before setEvents, because setEvents registers the load-more
        // listener on the adapter.
        View view = inflater.inflate(R.layout.fragment_checkins, container, false);
        recoverComponents(view);
        configureAdapter();
        setEvents();
        configureNavigationBar();
        return view;
    }
    //endregion

    //region Recovering Components
    private void createGLFacebookLogin() {
        // Binds the login to this fragment as both host and listener, for the profile's user id.
        // It must run after profile is assigned.
        glFacebookLogin = new GLFacebookLogin(this, this, 3, false, profile.getUser().getId());
    }

    private void recoverComponents(View view) {
        refreshLayout = (GLSwipeRefreshLayout)view.findViewById(R.id.checkins_refreshLayout);
        basicMenu = (BasicMenu) view.findViewById(R.id.checkins_basicMenu);
        loadMoreListCheckins = (RecyclerView) view.findViewById(R.id.checkins_listCheckins);
        alertNoCheckins = (AlertInfoView)view.findViewById(R.id.checkins_noCheckinsAlert);
    }
    //endregion

    //region Configuring Components
    private void configureAdapter() {
        // Vertical, not reversed, with a divider drawn between rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        loadMoreListCheckins.setLayoutManager(linearLayoutManager);
        loadMoreListCheckins.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.divider));
        // The adapter has no list of its own; it reads the enclosing fragment's checkins field.
        adapter = new CheckinsAdapter(getActivity());
        loadMoreListCheckins.setAdapter(adapter);
    }

    private void configureNavigationBar() {
        // The left button closes the hosting activity.
        View.OnClickListener onLeftButtonClickListener = view -> {
                getActivity().finish();
        };

        // The right button logs an analytics event and starts the check-in flow. It is shown only
        // on the user's own profile, as set just below.
        View.OnClickListener onRightButtonClickListener = view -> {
            AnalyticsManager.sendEvent("/checkins/icon");
            manageCheckinSituations();
        };

        if (isYou()) {
            basicMenu.setButtonRightVisible();
        } else {
            basicMenu.setButtonRightInvisible();
        }
        basicMenu.setTitle(getString(R.string.CHECK_INS_TITLE));
        basicMenu.setButtonLeftListener(onLeftButtonClickListener);
        basicMenu.setButtonRightListener(onRightButtonClickListener);
    }

    /**
     * Starts a new check-in only when a usable position is known. A null position, or exactly (0,
     * 0), counts as unavailable: for example (0, 0) shows the location advice, while (0, 3) goes
     * on to the near-spots check. If spots are near, CheckinPhotoActivity is opened; if not, the
     * user is advised to add a spot.
     */
    private void manageCheckinSituations() {
        LatLng myPosition = LocationUtils.getMyPosition();
        if(myPosition != null && (myPosition.latitude != 0 || myPosition.longitude != 0 ) ) {
            NearSpotsChecker.newInstance(spotRepository, myPosition, null)
                    .thereAreCloserSpots(new ResponseListener<Boolean>() {
                        @Override
                        public void responseSuccessful(Boolean nearSpotsExist) {
                            if(!nearSpotsExist) {
                                SpotUtil.showAdviceAddSpot(getActivity());
                            } else {
                                Intent intent =  new Intent(getActivity(), CheckinPhotoActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void responseFailed(APIError error) {

                        }
                    });
        } else {
            LocationUtils.showAdviceLocationIsUnavailable(getActivity());
        }
    }

    private void setEvents() {

        // Pulling to refresh only hides the indicator again; the data itself is reloaded in
        // onResume.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

        // The own profile is loaded completely from the repository, so a load-more request is
        // answered at once, which clears the adapter's loading flag. Other profiles fetch the next
        // page from the service at offsetCheckins.
        adapter.setOnLoadMoreListener(()-> {
            if(!isYou()) {
                loadCheckinsFromService();
            } else {
                adapter.onLoadMoreComplete();
            }
        });

        loadMoreListCheckins.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up near the bottom never asks
                // for another page.
                if(dy>0){   //check for scroll down
                    int visibleItemCount = loadMoreListCheckins.getLayoutManager().getChildCount();
                    int totalItemCount = loadMoreListCheckins.getLayoutManager().getItemCount();
                    int pastVisibleItems = ((LinearLayoutManager)loadMoreListCheckins.getLayoutManager()).findFirstVisibleItemPosition();

                    // The item count includes the header row. With 20 check-ins there are 21
                    // items; if the first visible position is 16 and 5 children are visible, 16 +
                    // 5 = 21 >= 21, so a load is requested. The adapter's flag drops the repeated
                    // callbacks while that load runs.
                    if ( (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        adapter.onLoadMore();
                        Log.v("...", "Last Item Wow !");
                    }
                }
            }

        });
    }
    //endregion

    //region GETTERS / SETTERS
    public BasicMenu getBasicMenu() {
        return basicMenu;
    }
    //endregion

    //region Loading Data
    @Override
    public void onResume() {
        // Reloads on every resume, so the list is current after returning from
        // CheckinPhotoActivity or any other screen.
        super.onResume();
        loadCheckins();
    }

    /**
     * For other profiles, paging restarts at offset 0, which makes the first response replace the
     * list instead of appending to it.
     */
    private void loadCheckins() {
        if(isYou()) {
            loadCheckinsFromDatabase();
        } else {
            offsetCheckins = 0;
            loadCheckinsFromService();
        }
    }

    /**
     * Relies on profile having been set from the arguments.
     */
    private boolean isYou() {
        return profile.isYou();
    }

    /**
     * Replaces the whole list with the repository's result and clears the adapter's loading flag.
     * A null result leaves the previous list shown, and the indicator is hidden either way. This
     * is also how the list is refreshed after a delete.
     */
    private void loadCheckinsFromDatabase() {
        refreshLayout.setRefreshing(true);
        Log.e("MM", "loading...:" + isYou() + ":" + user.getId());
        // Passing -1 here is handed straight to the repository; its meaning is
        // defined there.
        checkinRepository.getMyCheckins(user.getId(), -1,
                new ResponseListener<List<Checkin>>() {
                    @Override
                    public void responseSuccessful(List<Checkin> checkins) {
                        Log.e("MM", "loading..." + (checkins != null ? checkins.size() : 0));
                        if(checkins != null) {
                            CheckinsFragment.this.checkins.clear();
                            CheckinsFragment.this.checkins.addAll(checkins);
                            CheckinsFragment.this.adapter.onLoadMoreComplete();
                            showCheckins();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void responseFailed(APIError error) {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }


    /**
     * Does nothing when offline, not even show the indicator. The offset and first-load flag are
     * captured before the request, so the callback works with the values the request was made with
     * even if offsetCheckins changes in the meantime.
     */
    private void loadCheckinsFromService() {
        Log.e("MM", "loading... from service");
        if (Util.isOnline()){
            boolean firstLoad = isFirstLoad();
            final int requestOffset = offsetCheckins;
            if(firstLoad || !isYou())
                refreshLayout.setRefreshing(true);
            checkinRepository.getCheckins(user.getId(), 50, requestOffset,
                    new ResponseListener<List<Checkin>>() {
                        @Override
                        public void responseSuccessful(List<Checkin> checkins) {
                            // Results are applied for other profiles, or for the own profile when
                            // the first-load flag was set at request time. The flag is cleared
                            // only after such an own-profile response.
                            if(isFirstLoad() && isYou())
                                setFirstLoadToFalse();
                            if(!isYou() || firstLoad) {
                                // An offset of 0 starts the list afresh; later pages are appended.
                                // For example, the first response at offset 0 replaces the list
                                // and moves the offset to 50, and the next request sends 50 and
                                // appends its rows.
                                if(requestOffset == 0)
                                    CheckinsFragment.this.checkins.clear();
                                CheckinsFragment.this.checkins.addAll(checkins);
                                // Advances by 50 per page received whatever the actual page size.
                                CheckinsFragment.this.offsetCheckins += 50;
                                CheckinsFragment.this.adapter.onLoadMoreComplete();
                                showCheckins();
                            }
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void responseFailed(APIError error) {
                            refreshLayout.setRefreshing(false);
                        }
             });
        }
    }

    /**
     * Read from the default shared preferences, and true while the key is absent. It uses the
     * application context, so it works whether or not the fragment is attached;
     * setFirstLoadToFalse writes to the same default preferences through the activity.
     */
    private boolean isFirstLoad() {
       return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .getBoolean("CHECKINS_FIRST_LOAD", true);
    }

    private void setFirstLoadToFalse() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        edit.putBoolean("CHECKINS_FIRST_LOAD", false);
        // apply writes to disk asynchronously, but later reads in this process already see false.
        edit.apply();
    }

    private void showCheckins() {
        // The navigation bar is set up in onCreateView and again once data has arrived; the right
        // button depends on whether this is the current user's profile.
        configureNavigationBar();
        // An empty list hides the whole RecyclerView, header row included, and shows the
        // no-check-ins alert. On other profiles the alert's message is set to null; on the own
        // profile the message is left unchanged.
        if (checkins.isEmpty()) {
            loadMoreListCheckins.setVisibility(View.GONE);
            alertNoCheckins.setVisibility(View.VISIBLE);
            if(!isYou())
                alertNoCheckins.setMessage(null);
            return;
        }
        loadMoreListCheckins.setVisibility(View.VISIBLE);
        alertNoCheckins.setVisibility(View.GONE);
        // Rows are redrawn only when there is data. The adapter reads the shared list, so one full
        // refresh is enough.
        adapter.notifyDataSetChanged();
    }
    //endregion

    public void setSelectedContent(Checkin checkin, Spot spot) {
       this.selectedChecin = checkin;
       this.selectedSpot = spot;
    }

    //region Social Networks
    private void showFacebookIsNotConnectedAdvice() {
        // Confirming starts the Facebook login. Its result arrives through onActivityResult and
        // then facebookLoginFinished.
        GLFacebookUtils.showFacebookIsNotConnectedAdvice(((GLBaseActivity) getActivity()), new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                glFacebookLogin.login();
            }

            @Override
            public void cancelPressed() {
            }
        });
    }


    private void showTwitterIsNotConnectedAdvice() {
        GLTwitterUtils.showTwitterIsNotConnectedAdvice(((GLBaseActivity) getActivity()), new AlertDialogFragment.OptionListener() {

            @Override
            public void cancelPressed() {
            }

            @Override
            public void okPressed() {
            }
        });
    }
    //endregion

    //region DELETE CHECKIN
    private void deleteCheckinFromService(final Checkin checkinToDelete) {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(0, R.string.CHECK_INS_CONFIRM_DELETE_CHECKIN);
        alert.setShowCancelButton(true);
        alert.setOptionListener(new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                //delete
                if(Util.isOnline()) {
                    refreshLayout.setRefreshing(true);
                    checkinRepository.delete(user.getId(), checkinToDelete,
                            new ResponseListener<Checkin>() {
                                @Override
                                public void responseSuccessful(Checkin data) {
                                    refreshLayout.setRefreshing(false);
                                    loadCheckinsFromDatabase();
                                }

                                @Override
                                public void responseFailed(APIError error) {
                                    refreshLayout.setRefreshing(false);
                                }
                            });

                } else {
                    Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
                }

            }

            @Override
            public void cancelPressed() {

            }
        });
        // Shown without a fragment tag.
        alert.show(getActivity().getSupportFragmentManager(), null);
    }
    //endregion

    //region Facebook Callback
    @Override
    public void facebookLoginFinished(boolean correctLogin) {
        if(correctLogin) {
            if(selectedChecin != null) {
                callbackManager = GLFacebookUtils.postCheckin(selectedChecin, selectedSpot, profile.getHeightUnit(), getActivity());
            }
        }
    }

    @Override
    public void userCancelledPermissionsRequest() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        glFacebookLogin.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    //endregion

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The check-in is stored as Serializable and the spot as Parcelable, under the keys
        // "CHECKIN" and "SPOT".
        outState.putSerializable("CHECKIN", selectedChecin);
        outState.putParcelable("SPOT", selectedSpot);
    }

    /**
     * Position 0 is always the suggestion header; position n of 1 or more shows checkins.get(n -
     * 1). For example, 3 check-ins give 4 items, and position 3 binds checkins[2].
     */
    private class CheckinsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER = 0;
        private static final int ROW = 1;

        private Context context;
        private LayoutInflater inflater;
        private OnLoadMoreListener listener;
        /**
         * True from onLoadMore until onLoadMoreComplete, so at most one load-more is started at a
         * time.
         */
        private boolean isLoadingMoreAdapter;

        public void setOnLoadMoreListener(OnLoadMoreListener listener) {
            this.listener = listener;
        }

        /**
         * The activity is kept as the context for building the crowd-rating text in each row.
         */
        public CheckinsAdapter(Activity activity) {
            this.context = activity;
            inflater = activity.getLayoutInflater();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder stays null only for view types that getItemViewType never returns.
            RecyclerView.ViewHolder vh = null;
            switch (viewType) {
                case HEADER:
                    View header = inflater.inflate(R.layout.checkin_suggestion_header, parent, false);
                    vh = new SuggestionHeaderViewHolder(header);
                    break;
                case ROW:
                    View view = inflater.inflate(R.layout.checkin_row, parent, false);
                    vh = new CheckinViewHolder(view);
                    break;
            }

            return vh;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case HEADER:
                    ((SuggestionHeaderViewHolder)holder).onBind();
                    break;
                case ROW:
                    ((CheckinViewHolder)holder).onBind(checkins.get(position - 1));
                    break;
            }

        }


        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public int getItemCount() {
            return (checkins.size() + 1);
        }

        /**
         * Called after every applied load and when the own profile answers load-more at once. It
         * clears the flag so the next scroll to the end can request again, and redraws.
         */
        public void onLoadMoreComplete() {
            isLoadingMoreAdapter = false;
            notifyDataSetChanged();
        }

        public void onLoadMore() {
            // Guards against repeated scroll callbacks starting overlapping loads. The flag is
            // cleared in onLoadMoreComplete.
            if(!isLoadingMoreAdapter) {
                isLoadingMoreAdapter = true;
                notifyDataSetChanged();
                if(listener != null) {
                    listener.onLoadMore();
                }
            }
        }

        /**
         * Only position 0 is the header; every other position is a check-in row.
         */
        @Override
        public int getItemViewType(int position) {
            int type = ROW;
                if(position == 0)
                    type = HEADER;
            return type;
        }

        /**
         * Finds its views and sets their typefaces once when created. Binding a new check-in then
         * only changes content and listeners.
         */
        private class CheckinViewHolder extends RecyclerView.ViewHolder {

            private TextView txtDate;
            private ImageView btnDelete;
            private TextView txtSpotName;
            private TextView txtSpotLocation;
            private ImageView imgPhoto;
            private ImageView imgLoading;
            private LinearLayout layoutInfo;
            private TextView txtWaveSize;
            private FrameLayout layoutCrowd;
            private TextView txtCrowd;
            private FrameLayout layoutForecast;
            private RatingBar ratingForecast;

            private Button btnShareFacebook;
            private Button btnShareWhatsapp;
            private Button btnShareTwitter;
            /**
             * The check-in this holder shows right now. The spot lookup in onBind is asynchronous,
             * and the holder may be recycled before the answer arrives.
             */
            private Checkin boundCheckin;

            public CheckinViewHolder(View view) {
                super(view);
                txtDate = (TextView) view.findViewById(R.id.checkin_txtDate);
                btnDelete = (ImageView) view.findViewById(R.id.checkin_btnDelete);
                txtSpotName = (TextView) view.findViewById(R.id.checkin_txtSpotName);
                txtSpotLocation = (TextView) view.findViewById(R.id.checkin_txtSpotLocation);
                imgPhoto = (ImageView) view.findViewById(R.id.checkin_imgPhoto);
                imgLoading = (ImageView) view.findViewById(R.id.checkin_imgLoading);
                layoutInfo = (LinearLayout)view.findViewById(R.id.checkin_layoutInfo);
                txtWaveSize = (TextView) view.findViewById(R.id.checkin_txtWaveSize);
                layoutCrowd = (FrameLayout) view.findViewById(R.id.checkin_layoutCrowd);
                txtCrowd = (TextView) view.findViewById(R.id.checkin_txtCrowd);
                layoutForecast = (FrameLayout)view.findViewById(R.id.checkin_layoutForecast);
                ratingForecast = (RatingBar)view.findViewById(R.id.checkin_ratingForecast);
                txtDate.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
                txtSpotName.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
                txtSpotLocation.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
                txtWaveSize.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
                txtCrowd.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));

                btnShareFacebook = (Button) view.findViewById(R.id.session_details_btnShareFacebook);
                btnShareWhatsapp = (Button) view.findViewById(R.id.session_details_btnShareWhatsapp);
                btnShareTwitter = (Button) view.findViewById(R.id.session_details_btnShareTwitter);
            }

            /**
             * Fills the row only after the check-in's spot has been fetched. A late answer is
             * dropped by a reference check. For example, a holder bound to A and then rebound to B
             * ignores A's spot, because boundCheckin is B by then. Until the spot arrives, the row
             * keeps whatever it showed before.
             */
            public void onBind(Checkin checkin) {
                boundCheckin = checkin;
                spotRepository.getSpot(checkin.getSpot(), new ResponseListener<Spot>() {
                    @Override
                    public void responseSuccessful(Spot spot) {
                        if (boundCheckin == checkin)
                            setupData(spot, checkin);
                    }

                    @Override
                    public void responseFailed(APIError error) {

                    }
                });
            }

            /**
             * Listeners are set again on every bind and capture this check-in and spot, so a
             * recycled row always acts on the item it now shows.
             */
            private void setupData(Spot spot, Checkin checkin) {
                // Offline shows a popup, and no Facebook connection shows the connect advice. A
                // connection with publish permissions posts at once; otherwise a login starts and
                // the check-in and spot are remembered for facebookLoginFinished.
                btnShareFacebook.setOnClickListener(v -> {
                    if (Util.isOnline()) {
                        if (GLFacebookUtils.isConnected()) {
                            if (GLFacebookUtils.hasPublishPermissions()) {
                                callbackManager = GLFacebookUtils.postCheckin(checkin, spot, profile.getHeightUnit(), getActivity());
                            } else {
                                glFacebookLogin.login();
                                CheckinsFragment.this.selectedChecin = checkin;
                                CheckinsFragment.this.selectedSpot = spot;
                            }
                        } else {
                            showFacebookIsNotConnectedAdvice();
                        }
                    } else {
                        Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
                    }
                });

                // Online, it only reacts when Twitter is not connected, by showing the connect
                // advice.
                btnShareTwitter.setOnClickListener(v -> {
                    if (Util.isOnline()) {
                        if (!GLTwitterUtils.isConnected()) {
                            showTwitterIsNotConnectedAdvice();
                        }
                    } else {
                        Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
                    }
                });
                // The date is shown in the user's timezone, and the wave size in the profile's
                // height unit.
                String dateText = DateUtils.showTimelineDateAndTime(checkin.getDateInUserTimezone());
                txtDate.setText(dateText);
                txtSpotName.setText(spot.getName());
                txtSpotLocation.setText(spot.getFormattedLocation());
                txtWaveSize.setText(checkin.getWaveSizeWithUnits(profile.getHeightUnit()));
                txtCrowd.setText(CheckinUtil.getCrowdRatingString(context , checkin.getCrowdRating()));
                ratingForecast.setRating(checkin.getForecastRating());
                // Rows with a photo load it through Glide, tied to this fragment's lifecycle, with
                // a placeholder while it loads, and use the background color meant for photos.
                // Rows without a photo hide the image view. The loading image is hidden in both
                // cases.
                if(checkin.hasPhoto()) {
                    String photoUrl = checkin.getPhotoUrl();
                    GlideApp.with(CheckinsFragment.this).load(photoUrl)
                            .placeholder(R.drawable.quiver_detail_nophoto)
                            .into(imgPhoto);

                            layoutInfo.setBackgroundResource(R.color.session_info_with_photo_background);
                            imgPhoto.setVisibility(View.VISIBLE);
                            imgLoading.setVisibility(View.GONE);
                 } else {
                    layoutInfo.setBackgroundResource(R.color.session_info_without_photo_background);
                    imgPhoto.setVisibility(View.GONE);
                    imgLoading.setVisibility(View.GONE);
                }

                // A crowd rating of zero hides the crowd section, and a forecast rating of zero
                // hides the forecast section.
                if(checkin.getCrowdRating() == 0) {
                    layoutCrowd.setVisibility(View.GONE);
                } else {
                    layoutCrowd.setVisibility(View.VISIBLE);
                }

                if(checkin.getForecastRating() == 0) {
                    layoutForecast.setVisibility(View.GONE);
                } else {
                    layoutForecast.setVisibility(View.VISIBLE);
                }

                // INVISIBLE keeps the button's space, so the layout of rows matches across
                // profiles. An invisible view also receives no clicks, so the listener below only
                // fires on the own profile.
                if(isYou()) {
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.INVISIBLE);
                }

                btnDelete.setOnClickListener(view -> {
                    deleteCheckinFromService(checkin);
                });
            }
        }

        /**
         * Header row. On each bind it hands the spot repository to CheckinSuggestionView, which
         * decides whether to show itself.
         */
        private class SuggestionHeaderViewHolder extends RecyclerView.ViewHolder {
            private CheckinSuggestionView checkinSuggestionView;

            public SuggestionHeaderViewHolder(View view) {
                super(view);
                checkinSuggestionView = (CheckinSuggestionView)view.findViewById(R.id.checkin_suggestion_header_checkinSuggestionView);
            }

            public void onBind() {
                checkinSuggestionView.showIfNecessary(spotRepository);
            }
        }
    }

    /**
     * Callback the adapter runs from onLoadMore once its loading flag is set; the fragment
     * supplies it in setEvents.
     */
    private interface OnLoadMoreListener {
        void onLoadMore();
    }
}
