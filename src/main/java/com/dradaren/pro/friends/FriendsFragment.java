/*
 * Shows a user's friends in a RecyclerView grouped under first-letter headers, with a search field
 * that filters the loaded friends locally and, on your own profile, also pages through a server
 * people search. On resume, your own list is read from the local store and another user's list is
 * fetched from the server 50 at a time; both land in friends. showFriends then rebuilds
 * friendsWithHeaders, a mixed list of String headers and Profile rows that the inner adapter
 * renders. Scrolling near the end calls the adapter's onLoadMore, which shows a loading row and
 * calls back into the fragment; each load path clears it through onLoadMoreComplete. Until
 * setProfile runs, isYou is false and the fragment behaves as if showing someone else.
 */
package com.dradaren.pro.friends;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.social.timeline.AlertInfoView;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FriendsFragment extends GLBaseFragment {
    /**
     * Key in the default shared preferences. It reads as true until the first successful server
     * fetch of your own friends; while it is true, showFriends hides both the list and the
     * empty-state alert.
     */
    public static final String PREFERENCES_FRIENDS_FIRST_LOAD = "FRIENDS_FIRST_LOAD";
    /**
     * Bundle keys written in onSaveInstanceState and read back in
     * retrieveFriendsFromSavedInstance.
     */
    private static final String SAVED_INSTANCE_USER_ID = "SAVED_INSTANCE_USER_ID";
    private static final String SAVED_INSTANCE_FRIENDS = "SAVED_INSTANCE_FRIENDS";
    public static final String TAG = "FriendsFragment";

    /**
     * Filled by the injection in onCreate, which has to run before any load method touches it.
     */
    @Inject
    FriendsRepository friendsRepository;

    private BasicMenu basicMenu;
    private RecyclerView loadMoreListFriends;
    private GLSwipeRefreshLayout refreshLayout;
    private ImageView buttonMainAction;
    private EditText editSearch;
    private Button btnCancel;
    private AlertInfoView alertNoFriends;

    /**
     * Profile whose friends are shown; null until setProfile, and while null isYou returns false.
     */
    private Profile profile;
    /**
     * Id passed to every friends request; set by setUserId, by setProfile from the profile's user,
     * or restored from the saved state.
     */
    private int userId;

    /**
     * Full loaded friend list: replaced wholesale from the local store for your own profile, and
     * appended page by page for someone else's.
     */
    private ArrayList<Profile> friends = new ArrayList<>();
    /**
     * Subset of friends whose first name or spot name contains the query, rebuilt on every text
     * change.
     */
    private ArrayList<Profile> searchedFriends = new ArrayList<>();
    /**
     * Server search results, accumulated across pages and cleared whenever the query changes or
     * search ends.
     */
    private ArrayList<Profile> searchedPeople = new ArrayList<>();
    /**
     * Backing list of the adapter; Strings are header rows and Profiles are person rows, told
     * apart with instanceof.
     */
    private List<Object> friendsWithHeaders = new ArrayList<>();

    /**
     * True while the search field has text; it switches the header style, the row layout and the
     * load-more path.
     */
    private boolean searching = false;

    private FriendsAdapter adapter;

    private boolean comesFromProfile;
    /**
     * Paging offset for someone else's friends, advanced by 50 after each successful page.
     */
    private int offsetFriends = 0;
    /**
     * Paging offset for the people search, reset to 0 for each new query.
     */
    private int offsetSearchFriends = 0;
    /**
     * Lets the refresh spinner show only for the first server fetch of someone else's list in this
     * fragment instance.
     */
    boolean someoneElseFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injection relies on the host application being a MyApplication; the cast fails
        // otherwise.
        super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication) getActivity().getApplication();
        app.getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: saved friends are restored before any view work, the view
        // fields are looked up before the adapter and listeners use them, and configureAdapter
        // must come before setEvents, which registers the load-more listener on the adapter.
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        retrieveFriendsFromSavedInstance(savedInstanceState);

        retrieveComponents(view);
        configureAdapter();
        setEvents();
        setTypefaces();
        configureABTest();
        return view;
    }

    private void retrieveComponents(View view) {
        refreshLayout = (GLSwipeRefreshLayout) view.findViewById(R.id.fragment_friends_refreshLayout);
        alertNoFriends = (AlertInfoView) view.findViewById(R.id.fragment_friends_alertNoFriends);
        basicMenu = (BasicMenu) view.findViewById(R.id.fragment_friends_basicMenu);
        loadMoreListFriends = (RecyclerView) view.findViewById(R.id.fragment_friends_listFriends);
        editSearch = (EditText) view.findViewById(R.id.fragment_friends_editSearch);
        btnCancel = (Button) view.findViewById(R.id.fragment_friends_btnCancel);
        buttonMainAction = (ImageView) view.findViewById(R.id.fragment_friends_buttonMainAction);
    }

    /**
     * Only the user id and the friends list survive recreation; the friends offset continues after
     * the restored list, while search state and the search offset start again from their defaults.
     */
    private void retrieveFriendsFromSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt(SAVED_INSTANCE_USER_ID);
            String data = savedInstanceState.getString(SAVED_INSTANCE_FRIENDS);
            if (data != null && !data.equals("")) {
                Type type = new TypeToken<List<Profile>>() {
                }.getType();
                friends = JSONReader.gson.fromJson(data, type);
                offsetFriends = friends.size();
            }
        }
    }

    private void configureAdapter() {
        // Must remain a LinearLayoutManager, because the scroll listener casts it to one to find
        // the first visible position.
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        loadMoreListFriends.setLayoutManager(recyclerViewLayoutManager);
        adapter = new FriendsAdapter(getActivity());
        loadMoreListFriends.setAdapter(adapter);
    }

    /**
     * On your own profile a back button appears only when the screen was opened from a profile; on
     * anyone else's it always appears and the import-friends action is hidden. It touches view
     * fields, so its callers need onCreateView to have run.
     */
    private void configureNavigationBar() {
        View.OnClickListener pushLeftButton = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        };
        if (isYou()) {
            if (comesFromProfile)
                basicMenu.setButtonLeftConfig(R.drawable.navbar_back, pushLeftButton);
        } else {
            basicMenu.setButtonLeftConfig(R.drawable.navbar_back, pushLeftButton);
            buttonMainAction.setVisibility(View.GONE);
        }
    }

    private void openImportFriendsActivity() {
        Intent intent = new Intent(getActivity(),
                ImportFriendsActivity.class);
        startActivity(intent);
    }

    private void setEvents() {

        // Pull-to-refresh always goes to the server, even for your own profile, where the result
        // only re-shows the list and may clear the first-load flag.
        refreshLayout.setOnRefreshListener(() -> FriendsFragment.this.getFriendsFromService());

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Every branch has to end in onLoadMoreComplete, directly or through a response;
                // otherwise isLoadingMore stays true and the adapter ignores every later load-more
                // request.
                if (!isYou()){
                        getFriendsFromService();
                } else if(searching){
                    createSearchedPeople(editSearch.getText().toString());
                }else{
                    // Your own unsearched list comes whole from the local store, so there is
                    // nothing more to page in and the loading row is removed at once.
                    adapter.onLoadMoreComplete();
                }
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Shows the cursor while the user is editing; afterTextChanged hides it again once
                // the list has been rebuilt.
                editSearch.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change makes in-flight people-search responses stale:
                // createSearchedPeople captures this counter and drops responses whose value no
                // longer matches, so results for an old query are never merged into the new one.
                searchGeneration++;

                if (s.length() > 0) {
                    searching = true;
                    configureSearchBar();

                    // The local filter runs first, then the server results and their offset are
                    // reset, so the new search for your own profile starts again at offset 0.
                    createSearchedFriends();

                    searchedPeople.clear();
                    offsetSearchFriends = 0;

                    if (isYou()) {
                        createSearchedPeople(s.toString());
                    }
                } else {

                    searching = false;
                    configureSearchBar();
                    searchedPeople.clear();
                }

                // Rebuilds the rows from the local matches at once; server results for your own
                // profile arrive later and call showFriends again.
                showFriends();
                editSearch.setCursorVisible(false);
            }
        });

        btnCancel.setOnClickListener(view -> {
            // Clearing the text also fires afterTextChanged with an empty string, which performs
            // the same reset, so the following lines repeat those steps.
            editSearch.setText("");
            searching = false;
            configureSearchBar();
            searchedPeople.clear();
            showFriends();
        });

        buttonMainAction.setOnClickListener(view -> openImportFriendsActivity());
        loadMoreListFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reacts only to downward scrolling; upward scrolls never request more rows.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = loadMoreListFriends.getLayoutManager().getChildCount();
                    int totalItemCount = loadMoreListFriends.getLayoutManager().getItemCount();
                    int firstVisibleItemPosition = ((LinearLayoutManager) loadMoreListFriends.getLayoutManager()).findFirstVisibleItemPosition();

                    // For example, with 10 rows visible, the first visible at position 40 and 50
                    // items in total, 10 + 40 >= 50 triggers a load. The adapter's isLoadingMore
                    // guard keeps repeated scroll events during one load from sending further
                    // requests.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        adapter.onLoadMore();
                        Log.v("...", "Last Item Wow !");
                    }
                }
            }
        });

    }

    private void configureSearchBar() {
        if (searching) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
    }

    private void setTypefaces() {
        editSearch.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
        btnCancel.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
    }

    /**
     * Sets only the id; isYou stays false unless setProfile is also called.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Reconfigures the navigation bar immediately, so it has to be called after onCreateView.
     */
    public void setComesFromProfile(boolean comesFromProfile) {
        this.comesFromProfile = comesFromProfile;
        configureNavigationBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_INSTANCE_USER_ID, userId);
        // Serialises the friends list as JSON with the shared Gson instance;
        // retrieveFriendsFromSavedInstance reads it back with the same type.
        outState.putString(SAVED_INSTANCE_FRIENDS, JSONReader.gson.toJson(friends));
    }

    /**
     * Null until onCreateView has looked up the views.
     */
    public BasicMenu getBasicMenu() {
        return basicMenu;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Your own friends come from the local store; someone else's are requested from the server
        // at the current offset, so each resume asks for the page after those already loaded.
        if (isYou()) {
            getFriendsFromDatabase();
        } else {
            getFriendsFromService();
        }
    }

    private boolean isYou() {
        return (profile != null && profile.isYou());
    }

    /**
     * Missing keys read as true, so a fresh install counts as a first load; a detached fragment
     * reports false.
     */
    private boolean isFirstLoad() {
        if (getActivity() != null) {
            return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREFERENCES_FRIENDS_FIRST_LOAD, true);
        } else {
            return false;
        }
    }

    private void setFirstLoadToFalse() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREFERENCES_FRIENDS_FIRST_LOAD, false);
        // apply updates the in-memory preferences immediately, so a later isFirstLoad in the same
        // callback already reads false.
        editor.apply();
    }

    private void getFriendsFromDatabase() {
        // Shows the spinner until the local store answers.
        Log.e(TAG, "get from DB");
        refreshLayout.setRefreshing(true);

        // The result replaces the list: each Friend's friend profile is copied in order. On
        // failure the previous list stays on screen.
        friendsRepository.getMyFriends(userId, -1, false, new ResponseListener<List<Friend>>() {
            @Override
            public void responseSuccessful(List<Friend> data) {
                friends.clear();
                for (Friend f : data) {
                    friends.add(f.friend);
                }
                showFriends();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void responseFailed(APIError apiError) {
                refreshLayout.setRefreshing( false );
            }
        });
    }

    private void getFriendsFromService() {
        // Offline, nothing is requested.
        if (Util.isOnline()) {

            // The spinner is shown only for your own first load or for the first fetch of someone
            // else's list; later pages rely on the adapter's loading row.
            if ((isYou() && isFirstLoad()) || (!isYou() && someoneElseFirstLoad)) {
                refreshLayout.setRefreshing(true);

                someoneElseFirstLoad = false;
            }

            // Requests 50 friends starting at offsetFriends: for example offset 0 fetches the
            // first 50, and after success offset 50 fetches the next 50. The offset grows by 50
            // whatever the number of rows returned.
            friendsRepository.getFriends(userId, 50, false, offsetFriends, new ResponseListener<List<Friend>>() {
                @Override
                public void responseSuccessful(List<Friend> assets) {
                    // Once the first server fetch of your own friends succeeds, the flag is
                    // cleared so showFriends stops hiding the list.
                    if (isFirstLoad() && isYou()) {
                        setFirstLoadToFalse();
                    }

                    // Pages for someone else's profile are appended; your own list already holds
                    // every friend from the local store, so it is only shown again, now that the
                    // first-load flag is cleared.
                    if (!isYou()) {

                        for (Friend f : assets) {
                            friends.add(f.friend);
                        }

                        offsetFriends += 50;

                        // Removes the loading row that onLoadMore added.
                        adapter.onLoadMoreComplete();
                    }
                    showFriends();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void responseFailed(APIError apiError) {
                    // The offset is left unchanged, so the next attempt asks for the same page
                    // again.
                    refreshLayout.setRefreshing(false);
                    adapter.onLoadMoreComplete();
                }
            });
        }
    }

    public void setProfile(Profile profile) {
        // Null is ignored, keeping the previous profile and id. The id is derived from the
        // profile's user, and the navigation bar is reconfigured because isYou may have changed.
        if (profile != null) {
            this.profile = profile;
            userId = profile.getUser().getId();
            configureNavigationBar();
        }
    }

    public void showFriends() {
        // While your own first server fetch is pending, neither the list nor the no-friends alert
        // is shown, and friendsWithHeaders is not rebuilt.
        if (isFirstLoad() && isYou()) {
            loadMoreListFriends.setVisibility(View.GONE);
            alertNoFriends.setVisibility(View.GONE);
        } else {
            // With no friends the alert is shown, but a search switches the list back to visible
            // so server results for other people can still appear.
            if (friends.isEmpty()) {
                setListInvisible();
            } else {
                setListVisible();
            }

            if (!searching) {
                createFriendsListWithHeaders();
            } else {
                setListVisible();
                createSearchedListWithHeaders();
            }
        }

        // The adapter is notified in every branch, because the backing list or the view type of
        // header rows may have changed.
        adapter.notifyDataSetChanged();
        editSearch.setCursorVisible(true);
    }

    private void setListInvisible() {
        alertNoFriends.setVisibility(View.VISIBLE);
        loadMoreListFriends.setVisibility(View.GONE);
    }

    private void setListVisible() {
        alertNoFriends.setVisibility(View.GONE);
        loadMoreListFriends.setVisibility(View.VISIBLE);
    }

    /**
     * Case-insensitive substring match against the current search text on first name, or on the
     * spot name when the profile has a spot. For example, the query "an" keeps Anna, and also a
     * friend whose spot name contains "an". Profiles with a null first name and no spot never
     * match.
     */
    private void createSearchedFriends() {
        searchedFriends.clear();

        for (int i = 0; i < friends.size(); i++) {


            if ((friends.get(i).getUser().getFirstname() != null && editSearch.getText().toString() != null
                    && friends.get(i).getUser().getFirstname().toLowerCase().contains(editSearch.getText().toString().toLowerCase()))
                    || friends.get(i).getSpot() != null && friends.get(i).getSpot().getName().toLowerCase().contains(editSearch.getText().toString().toLowerCase())) {

                searchedFriends.add(friends.get(i));
            }
        }
    }

    /**
     * Sends the search screen view at most once per fragment instance.
     */
    boolean searchFriendsTracked = false;
    /**
     * Incremented on every text change; compared with the value captured when a search request
     * starts.
     */
    private int searchGeneration = 0;

    private void createSearchedPeople(String query) {
        if (Util.isOnline()) {
            // Queries of one character never reach the server; only the local friend filter
            // applies to them.
            if (query.length() > 1) {
                if (!searchFriendsTracked) {
                    searchFriendsTracked = true;
                    AnalyticsManager.sendScreenViewByClassName("/friends/search");
                }
                refreshLayout.setRefreshing(true);
                // Captures the query generation so that a response arriving after the text has
                // changed can be recognised as stale.
                final int generation = searchGeneration;
                friendsRepository.seachFriends(50, offsetSearchFriends, editSearch.getText().toString(), new ResponseListener<List<Profile>>() {
                    @Override
                    public void responseSuccessful(List<Profile> assets) {
                        refreshLayout.setRefreshing(false);
                        // A stale response still clears the loading row but discards its rows and
                        // leaves the offset unchanged.
                        if (generation != searchGeneration) {
                            adapter.onLoadMoreComplete();
                            return;
                        }
                        // Results are appended and the offset moves on by 50, so the next
                        // load-more fetches the following page of this query.
                        searchedPeople.addAll(assets);
                        offsetSearchFriends += 50;
                        adapter.onLoadMoreComplete();
                        showFriends();
                    }

                    @Override
                    public void responseFailed(APIError apiError) {
                        refreshLayout.setRefreshing(false);
                    }
                });

            }
        }
    }

    /**
     * Inserts a header whenever the letter key from Util.firstLetterIgnoringAccents differs,
     * case-insensitively, from that of the previous friend. The list is not sorted here, so
     * grouping relies on the order of friends. For example, Anna, Alex and Ben give "A", Anna,
     * Alex, "B", Ben. With no friends the backing list stays empty.
     */
    private void createFriendsListWithHeaders() {
        friendsWithHeaders.clear();

        if (friends.size() > 0 && friends.get(0) instanceof Profile) {
            String currentLetter = Util.firstLetterIgnoringAccents(friends.get(0).getUser().getFirstname());
            friendsWithHeaders.add(currentLetter);
            friendsWithHeaders.add(friends.get(0));

            for (int i = 1; i < friends.size(); i++) {
                Profile previous = friends.get(i - 1);

                Profile current = friends.get(i);

                String previousLetter = Util.firstLetterIgnoringAccents(previous.getUser().getFirstname());
                currentLetter = Util.firstLetterIgnoringAccents(current.getUser().getFirstname());

                if (!currentLetter.equalsIgnoreCase(previousLetter)) {
                    friendsWithHeaders.add(currentLetter);
                }
                friendsWithHeaders.add(current);
            }
        }
    }

    /**
     * The friends section gets its header only when something matches, while on your own profile
     * the other-people header is always added, even before any server results. For example, 2
     * matching friends and 3 people give 7 rows: header, 2 friends, header, 3 people. On someone
     * else's profile only matching friends are listed.
     */
    private void createSearchedListWithHeaders() {
        friendsWithHeaders.clear();

        if (searchedFriends.size() > 0) {
            friendsWithHeaders.add(getString(R.string.FRIENDS_YOUR_FRIENDS));
        }

        friendsWithHeaders.addAll(searchedFriends);

        if (isYou()) {
            friendsWithHeaders.add(getString(R.string.FRIENDS_OTHER_PEOPLE));
            friendsWithHeaders.addAll(searchedPeople);
        }
    }

    private void configureABTest() {
    }

    /**
     * Renders friendsWithHeaders plus, while isLoadingMore is set, one trailing loading row; the
     * type of each row comes from the element's class and the fragment's searching flag.
     */
    class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_HEADER_SEARCHING = 1;
        private static final int TYPE_FRIEND = 2;
        private static final int TYPE_HEADER_LOADING = 3;
        private static final int TYPE_COUNT = 3;

        /**
         * The fragment's load-more handler, called from onLoadMore.
         */
        private OnLoadMoreListener listener;
        /**
         * While true, getItemCount adds the loading row and further onLoadMore calls are ignored.
         */
        private boolean isLoadingMore;
        /**
         * Activity used as the image-loading context for rows of other people.
         */
        private Activity context;

        FriendsAdapter(Activity context) {
            this.context = context;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            RecyclerView.ViewHolder viewHolder = null;
            View view;

            // A view type not listed here leaves the holder null.
            switch (viewType) {
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.friend_group_row, parent, false);
                    viewHolder = new HeaderHolder(view);
                    break;

                case TYPE_HEADER_SEARCHING:
                    view = inflater.inflate(R.layout.friend_search_group_row, parent, false);
                    viewHolder = new HeaderSearchingHolder(view);
                    break;

                case TYPE_FRIEND:
                    view = inflater.inflate(R.layout.friend_child_row, parent, false);
                    viewHolder = new FriendViewHolder(view);
                    break;

                case TYPE_HEADER_LOADING:
                    view = inflater.inflate(R.layout.friend_search_loadingmore, parent, false);
                    viewHolder = new LoadingHolder(view);
                    break;


            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_HEADER:
                    HeaderHolder headerHolder = (HeaderHolder) viewHolder;
                    headerHolder.onBind(position);

                    break;
                case TYPE_HEADER_SEARCHING:
                    HeaderSearchingHolder headerHolderSearching = (HeaderSearchingHolder) viewHolder;
                    headerHolderSearching.onBind(position);
                    break;

                case TYPE_FRIEND:
                    FriendViewHolder friendViewHolder = (FriendViewHolder) viewHolder;
                    // Only person rows need to know whether they fall in the friends section of a
                    // search.
                    friendViewHolder.onBind((Profile) friendsWithHeaders.get(position), isYourFriendsList(position), position);
                    break;

                case TYPE_HEADER_LOADING:
                    // The loading row has nothing to bind.
                    break;
            }
        }

        @Override
        public int getItemCount() {
            Log.e("EEE", "count=" + friendsWithHeaders.size() +
                    ":" + loadMoreListFriends.getVisibility() + "/" + View.VISIBLE);
            // For example, 20 entries give 21 items while loading and 20 otherwise.
            return (isLoadingMore ? friendsWithHeaders.size() + 1 : friendsWithHeaders.size());
        }

        @Override
        public int getItemViewType(int position) {

            // The loading row always sits at index size, one past the last real entry.
            if (isLoadingMore && position == friendsWithHeaders.size()) {
                return TYPE_HEADER_LOADING;
            }

            // Strings become header rows, and their style follows the current searching flag, so
            // the list has to be notified after searching changes for headers to switch layout.
            return (friendsWithHeaders.get(position) instanceof Profile) ? TYPE_FRIEND : searching ? TYPE_HEADER_SEARCHING : TYPE_HEADER;
        }

        private class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView txtGroup;

            public HeaderHolder(View view) {
                super(view);
                txtGroup = (TextView) view.findViewById(R.id.friend_group_row_txtGroup);
                txtGroup.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
            }

            /**
             * Shows the header String, a letter outside search.
             */
            public void onBind(int position) {
                Log.e("LoadMoreListView", "head position=" + position);
                txtGroup.setText(friendsWithHeaders.get(position).toString());
            }
        }

        private class HeaderSearchingHolder extends RecyclerView.ViewHolder {
            private TextView txtGroup;
            private View view;

            public HeaderSearchingHolder(View view) {
                super(view);
                this.view = view;
                txtGroup = (TextView) view.findViewById(R.id.friend_search_group_row_txtGroup);
                txtGroup.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
            }

            /**
             * Shows a section title such as the friends or other-people label.
             */
            public void onBind(int position) {
                Log.e("LoadMoreListView", "header on bind position" + position);
                txtGroup.setText(friendsWithHeaders.get(position).toString());
            }
        }


        private class LoadingHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            public LoadingHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.friend_search_loading_bar);
            }
        }

        // The first searched section is preceded by one header row
        private boolean isYourFriendsList(int position) {
            // For example, with 3 matching friends, positions 0 to 3 (header plus 3 rows) count as
            // your friends, position 4 is the other-people header and positions from 5 on are
            // people.
            return position < (searchedFriends.size() + 1);
        }

        /**
         * Holders are recycled, so onBind resets every view property it sets only conditionally.
         */
        class FriendViewHolder extends RecyclerView.ViewHolder {
            TextView txtName;
            TextView txtSpot;
            ImageView imageView;
            ToggleButton btnSendRequest;
            View container;
            User friend;
            ImageView hide;

            public FriendViewHolder(View view) {
                super(view);
                txtName = (TextView) view.findViewById(R.id.friend_child_row_txtName);
                txtSpot = (TextView) view.findViewById(R.id.friend_child_row_txtLocalSpot);
                imageView = (ImageView) view.findViewById(R.id.friend_child_row_image);
                btnSendRequest = (ToggleButton) view.findViewById(R.id.friend_child_row_buttonSendRequest);

                container = view.findViewById(R.id.friend_child_row_container);

                // The request toggle starts unchecked; onBind sets its real state for people rows.
                btnSendRequest.setChecked(false);

                txtName.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
                txtSpot.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));

                hide = (ImageView) view.findViewById(R.id.friend_child_row_button_hide);
            }

            public void onBind(final Profile profile, boolean yourFriends, final int position) {
                // Reset first so a recycled row never shows the previous profile's hide button or
                // spot text.
                hide.setVisibility(View.INVISIBLE);
                txtSpot.setText("");

                // Hiding removes the row only from friendsWithHeaders, using the position captured
                // at bind time; friends is untouched, so the next rebuild of the list brings the
                // row back.
                if (profile.isFriend()) {
                    hide.setVisibility(View.VISIBLE);
                    hide.setOnClickListener(v -> {
                        friendsWithHeaders.remove(position);
                        adapter.notifyDataSetChanged();
                    });
                } else {
                    hide.setVisibility(View.INVISIBLE);
                }

                // Outside search, rows are plain friend rows without a request toggle; height 0
                // with weight 0.5 splits the space evenly between name and spot.
                if (!searching) {
                    btnSendRequest.setVisibility(View.GONE);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);

                    txtName.setLayoutParams(layoutParams);
                    txtSpot.setLayoutParams(layoutParams);

                    txtName.setText(profile.getUser().getFirstname() + " " + profile.getUser().getLastname());
                    if (profile.getSpot() != null)
                        txtSpot.setText(profile.getSpot().getSpotNameWithCountry());

                    // Image loading is bound to the fragment's lifecycle; a circular placeholder
                    // shows until the photo loads and is cropped to a circle.
                    GlideApp
                            .with(FriendsFragment.this)
                            .load(profile.getPhoto_resource())
                            .placeholder(ImageUtils.createProfileDrawableCircle(null, getContext()))
                            .apply(new RequestOptions().transform(new CircleCrop()))
                            .into(imageView);

                } else {
                    // Matches from your own friends are drawn exactly like a friend row outside
                    // search.
                    if (yourFriends) {
                        btnSendRequest.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
                        txtName.setLayoutParams(layoutParams);
                        txtSpot.setLayoutParams(layoutParams);

                        txtName.setText(profile.getUser().getFirstname() + " " + profile.getUser().getLastname());
                        if (profile.getSpot() != null)
                            txtSpot.setText(profile.getSpot().getSpotNameWithCountry());

                        GlideApp
                                .with(getContext())
                                .load(profile.getPhoto_resource())
                                .placeholder(ImageUtils.createProfileDrawableCircle(null, getContext()))
                                .apply(new RequestOptions().transform(new CircleCrop()))
                                .into(imageView);

                    } else {
                        // Made visible again before the status switch, because a recycled holder
                        // may have hidden the toggle.
                        btnSendRequest.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
                        txtName.setLayoutParams(layoutParams);
                        txtSpot.setLayoutParams(layoutParams);

                        txtName.setText(profile.getUser().getFirstname() + " " + profile.getUser().getLastname());
                        if (profile.getSpot() != null)
                            txtSpot.setText(profile.getSpot().getSpotNameWithCountry());

                        // "cancel_request" shows the toggle checked, "confirm_request" hides it,
                        // and any other status shows it unchecked.
                        switch (profile.getFriendStatus()) {
                            case "cancel_request":
                                btnSendRequest.setEnabled(true);
                                btnSendRequest.setChecked(true);
                                break;
                            case "confirm_request":
                                btnSendRequest.setVisibility(View.GONE);
                                break;
                            default:
                                btnSendRequest.setEnabled(true);
                                btnSendRequest.setChecked(false);
                        }

                        GlideApp
                                .with(context)
                                .load(profile.getPhoto_resource())
                                .placeholder(ImageUtils.createProfileDrawableCircle(null, getContext()))
                                .apply(new RequestOptions().transform(new CircleCrop()))
                                .into(imageView);
                    }
                }

                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked is the new state: checked sends a friend request, unchecked cancels or
                // deletes. The profile's status is updated locally before the server answers, and
                // the response handlers do nothing with the result.
                btnSendRequest.setOnClickListener(v -> {
                            if (Util.isOnline()) {
                                int itemUserId = profile.getUser().getId();

                                if (btnSendRequest.isChecked()) {
                                    profile.setFriendStatus("cancel_request");
                                    MixpanelManager.trackFriendRequest(itemUserId);
                                    friendsRepository.addFriend(itemUserId, new ResponseListener<Boolean>() {
                                        @Override
                                        public void responseSuccessful(Boolean assets) {
                                        }

                                        @Override
                                        public void responseFailed(APIError apiError) {
                                        }
                                    });
                                } else {
                                    profile.setFriendStatus("add_friend");
                                    MixpanelManager.trackCancelFriendRequest(itemUserId);
                                    friendsRepository.cancelOrDeleteFriend(itemUserId, new ResponseListener<Boolean>() {
                                        @Override
                                        public void responseSuccessful(Boolean assets) {

                                        }

                                        @Override
                                        public void responseFailed(APIError apiError) {

                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.UTILS_OFFLINE_TEXT), Toast.LENGTH_SHORT).show();
                            }
                        }
                );

                // A tap opens that person's profile screen when online; offline it only shows a
                // popup.
                container.setOnClickListener(v -> {
                    if (Util.isOnline()) {
                        Intent i = ProfileIntentFactory.createIntentForProfileWithNavigation(profile);
                        startActivity(i);
                    } else {
                        Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
                    }
                });
            }
        }

        /**
         * Clears the flag and removes the loading row; the entries themselves are refreshed by the
         * caller's showFriends.
         */
        public void onLoadMoreComplete() {
            isLoadingMore = false;
            notifyDataSetChanged();
            Log.e("LoadMoreListView", "onLoadMore complete");
        }

        public void onLoadMore() {
            Log.e("LoadMoreListView", "onLoadMore");
            // The flag is set before the listener runs, so repeated scroll events are ignored, and
            // a listener that completes at once (your own unsearched list) resets it correctly.
            if (!isLoadingMore) {
                isLoadingMore = true;
                notifyDataSetChanged();

                if (null != listener) {
                    listener.onLoadMore();
                }
            }
        }
    }

    /**
     * Callback from the adapter to the fragment; the fragment decides which source to page.
     */
    private interface OnLoadMoreListener {
        void onLoadMore();
    }
}
