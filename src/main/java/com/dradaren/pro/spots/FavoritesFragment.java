/*
 * Shows the favourite spots of a profile, which can be the signed-in user's or another user's, and
 * can return one picked spot to the caller when opened with the session-spot action. Arguments are
 * read when the view is created and again on each resume. Each resume then fetches the current
 * profile. For the user's own list, spots come from the local repository first and a server reload
 * may follow; for another user's list, they come straight from the remote call. Each result is
 * passed through Spot's distance update and sort, then copied into the shared favorites list that
 * the adapter reads by position.
 */
package com.dradaren.pro.spots;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.SwipeOptionsLayout;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotFavorite;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.timeline.AlertInfoView;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FavoritesFragment extends GLBaseFragment {

    /**
     * Request code for the map screen when it is started in selection mode; onActivityResult
     * forwards only results that carry it.
     */
    public static final int REQUEST_CODE_GET_SPOT = 1;

    /**
     * Profile whose favourites are listed; it stays null when no argument supplies one, until
     * loadFavorites falls back to the signed-in profile.
     */
    private Profile profile;
    /**
     * Signed-in profile, set on each successful getCurrentProfile response; isYou compares its
     * user id with the listed profile's.
     */
    private Profile currentProfile;
    private GLSwipeRefreshLayout refreshLayout;
    private BasicMenu basicMenu;
    private ListView listFavorites;
    private AlertInfoView alertNoFavorites;
    /**
     * Backing list handed to the adapter's constructor, so the adapter reads this same instance
     * and it must be refilled in place, not reassigned.
     */
    private List<Spot> favorites = new ArrayList<>();
    private FavoritesAdapter adapter;
    private boolean comesFromProfile;
    /**
     * True only when the action argument equals the session-spot action; then a row tap returns
     * the spot and swipe options are turned off.
     */
    private boolean inSelectionMode;

    @Inject
    UserRepository userRepository;

    @Inject
    SpotRepository spotRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection fills userRepository and spotRepository before onCreateView and onResume, both
        // of which start loads through them.
        super.onCreate(savedInstanceState);

        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
    }

    /**
     * Each key is read only if present, so an absent key keeps the field's earlier value when this
     * runs again on resume.
     */
    private void retrieveDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(FavoritesIntentFactory.EXTRA_USER)) {
                profile = bundle.getParcelable(FavoritesIntentFactory.EXTRA_USER);
            }

            if (bundle.containsKey("EXTRA_COMES_FROM_PROFILE")) {
                comesFromProfile = bundle.getBoolean("EXTRA_COMES_FROM_PROFILE");
            }

            if (bundle.containsKey(FavoritesIntentFactory.EXTRA_ACTION)) {
                // Any other action string leaves selection mode off.
                inSelectionMode = FavoritesIntentFactory.ACTION_GET_SESSION_SPOT.equals(bundle.getString(FavoritesIntentFactory.EXTRA_ACTION));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewFragment = inflater.inflate(R.layout.fragment_favorites, container, false);
        // Arguments must be read before the navigation bar and adapter are configured, because
        // both branch on comesFromProfile and inSelectionMode.
        retrieveDataFromBundle();
        recoverComponents(viewFragment);
        configureNavigationBar();
        configureAdapter();
        setEvents();
        return viewFragment;
    }

    private void recoverComponents(View viewFragment) {
        refreshLayout = (GLSwipeRefreshLayout) viewFragment.findViewById(R.id.fragment_favorites_refreshLayout);
        basicMenu = (BasicMenu) viewFragment.findViewById(R.id.fragment_favorites_basicMenu);
        listFavorites = (ListView) viewFragment.findViewById(R.id.fragment_favorites_list);
        alertNoFavorites = (AlertInfoView) viewFragment.findViewById(R.id.fragment_favorites_noFavoritesAlert);
    }

    private void configureAdapter() {
        // At this point currentProfile is still null, so isYou holds only when no profile argument
        // was given; loadFavorites recomputes the flag once the signed-in profile arrives.
        boolean enableSwipeOptions = shouldEnableSwipeOptions();
        adapter = new FavoritesAdapter(getActivity(), enableSwipeOptions);
        listFavorites.setAdapter(adapter);
    }

    private boolean shouldEnableSwipeOptions() {
        return isYou() && !inSelectionMode;
    }

    private void configureNavigationBar() {
        View.OnClickListener listenerBackLeft = view -> getActivity().finish();
        // In selection mode the map is started for a result, so a spot picked there comes back
        // through onActivityResult; otherwise the map is brought forward with CLEAR_TOP and this
        // screen finishes.
        View.OnClickListener listenerRightMap = view -> {
            Intent mapIntent = new Intent(getActivity(), Map.class);
            if (inSelectionMode) {
                mapIntent.putExtra(FavoritesIntentFactory.EXTRA_ACTION, FavoritesIntentFactory.ACTION_GET_SESSION_SPOT);
                startActivityForResult(mapIntent, REQUEST_CODE_GET_SPOT);
            } else {
                mapIntent.putExtra(FavoritesIntentFactory.EXTRA_ACTION, FavoritesIntentFactory.ACTION_GO_TO_SPOT);
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mapIntent);
                getActivity().finish();
            }
            // Zero animation ids suppress the transition in both branches.
            getActivity().overridePendingTransition(0, 0);
        };
        basicMenu.setTitle(getString(R.string.FAVORITES_TITLE));
        // The profile case hides the map button, while the other two branches set up the same back
        // and map buttons.
        if (comesFromProfile) {
            ///////////////////////////////////
            // Pestaña de navegación general //
            ///////////////////////////////////
            basicMenu.setButtonLeftConfig(R.drawable.navbar_back, listenerBackLeft);
            basicMenu.setButtonRightInvisible();
        } else if (inSelectionMode) {
            ///////////////////////////////////
            // Pestaña de navegación general //
            ///////////////////////////////////
            basicMenu.setButtonLeftConfig(R.drawable.navbar_back, listenerBackLeft);
            basicMenu.setButtonRightConfig(R.drawable.navbar_map, listenerRightMap);
        } else {
            ///////////////////////////////////
            // Pestaña de navegación general //
            ///////////////////////////////////
            basicMenu.setButtonLeftConfig(R.drawable.navbar_back, listenerBackLeft);
            basicMenu.setButtonRightConfig(R.drawable.navbar_map, listenerRightMap);
        }
    }

    private void setEvents() {
        // Pull to refresh reruns the full load, including the fetch of the current profile.
        refreshLayout.setOnRefreshListener(() -> loadFavorites());
    }

    public BasicMenu getBasicMenu() {
        return basicMenu;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are reread and the load runs on every resume, so returning from the map or the
        // details screen refreshes the list.
        retrieveDataFromBundle();
        loadFavorites();
    }

    /**
     * The signed-in profile is fetched first because isYou and the swipe flag depend on it; only
     * after that is the local or the remote source chosen.
     */
    private void loadFavorites() {
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                currentProfile = profile;
                // Opened without a profile, the list is the signed-in user's own.
                if (FavoritesFragment.this.profile == null) FavoritesFragment.this.profile = profile;
                // This recomputes the flag that configureAdapter set while currentProfile was
                // still null.
                adapter.setSwipeEnabled(shouldEnableSwipeOptions());
                if (isYou()) {
                    loadFavoriteSpotsFromDatabase();
                } else {
                    loadFavoriteSpotsFromService();
                }
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    /**
     * Because && binds tighter than ||, this is true when profile is null, or when both profiles
     * are set and their user ids match. For example, ids 7 and 7 give true, while a set profile
     * with a null currentProfile gives false.
     */
    private boolean isYou() {
        return profile == null || currentProfile != null && currentProfile.getUserId() == profile.getUserId();
    }

    /**
     * Rows are inflated from spot_row, whose root is cast to SwipeOptionsLayout, and are reused
     * through a ViewHolder stored as the view tag.
     */
    class FavoritesAdapter extends ArrayAdapter<Spot> {
        private LayoutInflater inflater;
        private boolean swipeEnabled;

        public FavoritesAdapter(Activity context, boolean swipeEnabled) {
            super(context, R.layout.spot_row, favorites);
            this.inflater = context.getLayoutInflater();
            this.swipeEnabled = swipeEnabled;
        }

        /**
         * notifyDataSetChanged rebinds the visible rows so their swipe state picks up the new
         * flag.
         */
        public void setSwipeEnabled(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            ViewHolder viewHolder;
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.spot_row, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtSpotname = (TextView) rowView.findViewById(R.id.spot_row_txtSpotname);
                viewHolder.imgLocate = (ImageView) rowView.findViewById(R.id.spot_row_imgLocate);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final SwipeOptionsLayout swipeOptionsLayout = (SwipeOptionsLayout) rowView;
            final Spot spot = favorites.get(position);
            // Local spots never swipe, whatever swipeEnabled says; other rows follow the flag.
            if (spot.is_local_spot) {
                viewHolder.txtSpotname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spots_favorites_localspot, 0, 0, 0);
                swipeOptionsLayout.setEnabled(false);
            } else {
                viewHolder.txtSpotname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spots_favorites_spot, 0, 0, 0);
                swipeOptionsLayout.setEnabled(swipeEnabled);
            }

            // A recycled row may still be swiped open, so each bind resets it and replaces its
            // listeners with ones that capture this bind's position and spot.
            swipeOptionsLayout.moveToInitialPosition();
            swipeOptionsLayout.setHideAnimationListener(swipeOptionsLayout1 -> {
                removeFavorite(position, spot);
            });
            swipeOptionsLayout.setSwipeOptionsLayoutListener(new SwipeOptionsLayout.SwipeOptionsLayoutListener() {
                @Override
                public void optionClicked(int index, SwipeOptionsLayout swipeOptionsLayout) {
                    // Option 0 removes the row only through the hide animation, whose listener
                    // calls removeFavorite.
                    if (index == 0) {
                        if (swipeOptionsLayout != null) {
                            swipeOptionsLayout.hideViewWithHeightAnimation();
                        }
                    }
                }

                @Override
                public void normalClickPerformed(SwipeOptionsLayout swipeOptionsLayout) {
                    Spot item = spot;
                    // Outside selection mode a plain row tap does nothing; inside it, the spot
                    // goes back as EXTRA_SPOT with RESULT_OK and the screen closes.
                    if (inSelectionMode) {
                        Intent data = new Intent();
                        data.putExtra(FavoritesIntentFactory.EXTRA_SPOT, item);
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                }
            });
            viewHolder.imgLocate.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(getContext(), v);
                popup.inflate(R.menu.spots);
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.menu_spot_show:
                            // The map opens only when online; offline, a popup is shown instead.
                            if (Util.isOnline()) {
                                Intent intent = new Intent(getActivity(), Map.class);
                                intent.putExtra(FavoritesIntentFactory.EXTRA_ACTION, FavoritesIntentFactory.ACTION_OPEN_CENTERED_IN_SPOT);
                                intent.putExtra(FavoritesIntentFactory.EXTRA_SPOT, spot);
                                // putExtra under the same key replaces the earlier action, so in
                                // selection mode the map gets the session-spot action while
                                // keeping the spot extra.
                                if (inSelectionMode) {
                                    intent.putExtra(FavoritesIntentFactory.EXTRA_ACTION, FavoritesIntentFactory.ACTION_GET_SESSION_SPOT);
                                }
                                startActivity(intent);
                            } else {
                                Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
                            }
                            break;
                        case R.id.menu_spot_remove:
                            removeFavorite(position, spot);
                            break;
                        case R.id.menu_spot_details:
                            Intent intentDetails = SpotsIntentFactory.createIntentForSpotDetails(favorites.get(position).getId());
                            startActivity(intentDetails);
                            break;
                    }
                    // Returning false reports the menu item as not consumed.
                    return false;
                });
                popup.show();
            });
            viewHolder.txtSpotname.setText(spot.getName());
            viewHolder.txtSpotname.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
            return rowView;
        }

        /** Drops the row at position and tells the server the spot is no longer a favourite. */
        private void removeFavorite(int position, Spot spot) {
            // The row is removed and the adapter refreshed before the repository call, so the list
            // changes at once, whatever the call's outcome.
            favorites.remove(position);
            notifyDataSetChanged();
            spot.setFavorite(false);
            spotRepository.setFavorite(spot, profile.getUserId(), false, new ResponseListener<SpotFavorite>() {
                @Override
                public void responseSuccessful(SpotFavorite spotFavorite) {
                }

                @Override
                public void responseFailed(APIError error) {
                }
            });
        }

        /**
         * Caches the two row views found on first inflation, so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView txtSpotname;
            private ImageView imgLocate;
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // FUNCIONES DE CONEXION DEL FRAGMENT CON LA BASE DE DATOS Y CON EL BACKEND
    /////////////////////////////////////////////////////////////////////////////

    private void loadFavoriteSpotsFromDatabase() {
        // Shows the local favourites of the profile's user_id and then hands over to
        // reloadFavoritesFromServer, so cached rows appear first and a server list can replace
        // them later.
        refreshLayout.setRefreshing(true);
        if (profile != null) {
            spotRepository.getFavoritesSpots(profile.user_id, -1, true, new ResponseListener<List<Spot>>() {
                @Override
                public void responseSuccessful(List<Spot> spots) {
                    prepareFavoritesSpotListToShow(spots);
                    // A null result leaves the rows already on screen.
                    if (spots != null) {
                        showFavorites(spots);
                    }
                    refreshLayout.setRefreshing(false);
                    reloadFavoritesFromServer();
                }

                @Override
                public void responseFailed(APIError error) {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Fetches from the server only when online and when the first-load preference is still set or
     * the list belongs to someone else; otherwise the local result stays. This method never clears
     * the preference.
     */
    private void reloadFavoritesFromServer() {
        if (Util.isOnline()) {
            if (isFirstLoad() || !isYou()) {
                refreshLayout.setRefreshing(true);
                // The remote call is keyed by profile.getUser().getId(), whereas the local call
                // uses user_id.
                spotRepository.getRemoteFavoritesSpots(profile.getUser().getId(), -1, true, new ResponseListener<List<Spot>>() {
                    @Override
                    public void responseSuccessful(List<Spot> spots) {
                        prepareFavoritesSpotListToShow(spots);
                        if (spots != null) {
                            showFavorites(spots);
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
    }

    /**
     * Uses the same online and first-load gate as reloadFavoritesFromServer. loadFavorites reaches
     * it only when isYou is false, so the gate passes whenever the device is online.
     */
    private void loadFavoriteSpotsFromService() {
        if (Util.isOnline()) {
            if (isFirstLoad() || !isYou()) {
                refreshLayout.setRefreshing(true);
                spotRepository.getRemoteFavoritesSpots(profile.getUser().getId(), -1, false, new ResponseListener<List<Spot>>() {
                    @Override
                    public void responseSuccessful(List<Spot> spots) {
                        prepareFavoritesSpotListToShow(spots);
                        if (isFirstLoad() && isYou()) {
                            setFirstLoadToFalse();
                        }
                        if (spots != null) {
                            showFavorites(spots);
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
    }

    /**
     * The preference defaults to true, so it reads true until setFirstLoadToFalse has stored
     * false.
     */
    private boolean isFirstLoad() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean("FAVORITES_FIRST_LOAD", true);
    }

    private void setFirstLoadToFalse() {
        // apply writes to disk asynchronously, but the in-memory value that isFirstLoad reads
        // changes right away.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean("FAVORITES_FIRST_LOAD", false);
        editor.apply();
    }

    private void prepareFavoritesSpotListToShow(List<Spot> spotsList) {
        // Reads the device position twice, once for latitude and once for longitude, and passes
        // both to Spot's distance update before the distance sort; the local-spot step runs last.
        Spot.updateDistanceOfSpots(LocationUtils.getMyPosition().latitude, LocationUtils.getMyPosition().longitude, spotsList);
        Spot.sortSpotsByDistance(spotsList);

        retrieveLocalSpotAndAddToList(spotsList);
    }

    private void retrieveLocalSpotAndAddToList(List<Spot> spotsList) {
        if (isYou()) {
            addUserLocalSpotToList(spotsList);
        }
    }

    /**
     * Only a non-empty list replaces the shared favorites. An empty one hides the ListView and
     * leaves the old rows in the adapter, and it shows the no-favourites alert only for the user's
     * own list.
     */
    private void showFavorites(List<Spot> favoritesList) {
        if (favoritesList.isEmpty()) {
            if (isYou()) {
                listFavorites.setVisibility(View.GONE);
                alertNoFavorites.setVisibility(View.VISIBLE);
            } else {
                listFavorites.setVisibility(View.GONE);
                alertNoFavorites.setVisibility(View.GONE);
            }
        } else {
            listFavorites.setVisibility(View.VISIBLE);
            alertNoFavorites.setVisibility(View.GONE);

            favorites.clear();
            favorites.addAll(favoritesList);
            adapter.notifyDataSetChanged();
        }
    }

    private void addUserLocalSpotToList(List<Spot> spotsList) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GET_SPOT) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }
}
