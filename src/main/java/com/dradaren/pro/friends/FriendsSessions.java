/*
 * Lets the user tick friends for a session and returns the ticked list to the caller. The caller's
 * current selection and profile arrive as extras. On each resume the profile's friends are fetched
 * through the injected FriendsRepository, merged with selected people missing from that result,
 * sorted by name, and flattened into a list of letter headers and Friend rows. The inner adapter
 * renders that mixed list. Its friend rows add or remove entries in sessionFriends, which the left
 * menu button or Back sends back as the result.
 */
package com.dradaren.pro.friends;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.timeline.AlertInfoView;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class FriendsSessions extends GLBaseActivity{

    public static final String EXTRA_FRIENDS = "FRIENDS";
    public static final String EXTRA_PROFILE = "PROFILE";

    private GLSwipeRefreshLayout refreshLayout;
    private BasicMenu basicMenu;
    private RecyclerView listFriends;
    private AlertInfoView alertNoFriends;
    private FriendsAdapter adapter;
    @Inject
    FriendsRepository friendsRepository;
    @Inject
    UserRepository userRepository;
    /**
     * friends holds the merged, sorted list from the last load. friendsWithHeaders is built from
     * it and is what the adapter reads, mixing String headers with Friend rows.
     */
    private ArrayList<Friend> friends = new ArrayList<>();
    private List<Object> friendsWithHeaders = new ArrayList<>();
    /**
     * This is the current selection. recoverExtras replaces it with the caller's list, and row
     * taps change it in place.
     */
    private ArrayList<Friend> sessionFriends = new ArrayList<>();
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication)getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_friends_sessions);

        retrieveComponents();
        configureRefreshLayout();
        setListFriendsVisible();
        configureAdapter();
        configureNavigationBar();

        // Extras are read last but still before onResume, which reads profile to fetch the
        // friends.
        recoverExtras();
    }

    private void retrieveComponents(){
        refreshLayout = findViewById(R.id.friends_sessions_refreshLayout);
        basicMenu = findViewById(R.id.friends_sessions_basicMenu);
        alertNoFriends = findViewById(R.id.friends_sessions_noContentToShow);
        listFriends = findViewById(R.id.friends_sessions_listFriends);
    }

    private void configureRefreshLayout(){
        // Pull-to-refresh is disabled; if a refresh ever starts, the listener only stops the
        // spinner.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(()-> {
            refreshLayout.setRefreshing(false);
            }
        );
    }

    private void setListFriendsVisible(){
        alertNoFriends.setVisibility(View.GONE);
        listFriends.setVisibility(View.VISIBLE);
    }

    private void configureAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listFriends.setLayoutManager(layoutManager);
        listFriends.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider));

        adapter = new FriendsAdapter();
        listFriends.setAdapter(adapter);
    }

    private void configureNavigationBar(){
        // Returns sessionFriends as a Serializable extra. The extra is added after setResult, and
        // it still reaches the caller because it goes into the same Intent object that setResult
        // was given.
        View.OnClickListener listener = (v)-> {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            intent.putExtra(EXTRA_FRIENDS, sessionFriends);
            finish();
        };

        basicMenu.setButtonLeftListener(listener);
    }

    private void recoverExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // Replaces the empty default with the caller's selection. Row taps then edit this
            // list, and it is the list the menu button returns.
            sessionFriends = (ArrayList<Friend>) extras.getSerializable(EXTRA_FRIENDS);
            profile = extras.getParcelable(EXTRA_PROFILE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt each time the activity comes back to the foreground.
        getFriendsFromDatabase();
    }

    private void getFriendsFromDatabase(){
        friendsRepository.getMyFriends(profile.getUser().getId(), 50, true, new ResponseListener<List<Friend>>() {
            @Override
            public void responseSuccessful(List<Friend> response) {
                // Each successful fetch goes straight to showFriends, which rebuilds the whole
                // list.
                showFriends(response);
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    private void getFriendsFromService(){
        refreshLayout.setRefreshing(true);

        friendsRepository.getFriends(profile.getUser().getId(), 50, false, 0, new ResponseListener<List<Friend>>() {
            @Override
            public void responseSuccessful(List<Friend> response) {
                refreshLayout.setRefreshing(false);
                showFriends(response);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private boolean isFirstLoad(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean firstLoad = sharedPreferences.getBoolean("FRIENDS_FIRST_LOAD", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FRIENDS_FIRST_LOAD", false);
        editor.apply();
        return firstLoad;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through the menu button, so the selection is returned the same way as when
        // that button is tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            basicMenu.getButtonLeft().performClick();
        }

        return true;
    }

    private void showFriends(List<Friend> list){
        friends.clear();
        friends.addAll(list);

        // The merge runs before the empty check, so the list still shows when the fetch returns
        // nobody but the caller had already selected people.
        addSessionFriendsWhoAreNotFriends();

        // createFriendsListWithHeaders reads friends.get(0), so it may only run on a non-empty
        // list.
        if(friends.size() > 0) {
            setListFriendsVisible();
            createFriendsListWithHeaders();
            adapter.notifyDataSetChanged();
        } else {
            setLayoutNoFriendsVisible();
        }
    }

    private void setLayoutNoFriendsVisible() {
        alertNoFriends.setVisibility(View.VISIBLE);
        listFriends.setVisibility(View.GONE);
    }

    /**
     * For each selected person, a linear scan compares user ids with the fetched friends, and j
     * reaching friends.size() means there was no match, so the person is appended. For example,
     * fetched ids 3 and 7 with selected ids 7 and 9 give 3, 7, 9 before sorting. Appended people
     * join friends, so a duplicate in the selection is added only once.
     */
    private void addSessionFriendsWhoAreNotFriends() {
        for (int i = 0; i < sessionFriends.size(); i++) {
            int j = 0;
            while (j < friends.size() && sessionFriends.get(i).friend.getUser().getId() != friends.get(j).friend.getUser().getId()) {
                j++;
            }

            if (j == friends.size()) {
                friends.add(sessionFriends.get(i));
            }
        }

        // Sorting comes after the merge, so appended people land in name order; the header
        // grouping depends on this order.
        Collections.sort(friends, Friend.compara_nombre);
    }

    /**
     * Walks the sorted friends and adds a header whenever the accent-ignoring first letter changes
     * from the previous person, comparing case-insensitively. For example, sorted names Alba, Ana,
     * Berta give header, Alba, Ana, header, Berta.
     */
    private void createFriendsListWithHeaders(){
        friendsWithHeaders.clear();

        // The first person always gets a header, because there is no earlier letter to compare
        // with.
        String firstName  = friends.get(0).friend.getUser().getFirstname();
        String letra = Util.firstLetterIgnoringAccents(firstName);
        friendsWithHeaders.add(letra);
        friendsWithHeaders.add(friends.get(0));

        for (int i = 1; i < friends.size(); i++) {

            Friend f1 = friends.get(i - 1);
            Friend f2 = friends.get(i);
            String enc1 = f1.friend.getUser().getFirstname();
            String enc2 = f2.friend.getUser().getFirstname();
            String letra1 = Util.firstLetterIgnoringAccents(enc1);
            String letra2 = Util.firstLetterIgnoringAccents(enc2);

            // Each run of equal letters gets one header, and that only groups correctly because
            // the list is sorted.
            if (!letra2.equalsIgnoreCase(letra1)) {
                friendsWithHeaders.add(letra2);
            }
            friendsWithHeaders.add(f2);
        }
    }

    /* ADAPTER FRIENDS */

    public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_FRIEND = 1;
        private static final int TYPE_COUNT = 2;

        FriendsAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = getLayoutInflater();
            // vh stays null for any other view type, but getItemViewType only ever returns the two
            // handled here.
            RecyclerView.ViewHolder vh = null;

            switch (viewType) {

                case TYPE_HEADER:
                    View viewHeader = layoutInflater.inflate(R.layout.friend_group_row, parent, false);
                    vh = new HeaderHolder(viewHeader);
                    break;

                case TYPE_FRIEND:
                    View viewFriend = layoutInflater.inflate(R.layout.friend_session_child_row, parent, false);
                    vh = new FriendViewHolder(viewFriend);
                    break;
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_HEADER:
                    // Header items are Strings, so toString() gives the header text itself.
                    String group = friendsWithHeaders.get(position).toString();
                    HeaderHolder hh = (HeaderHolder) holder;
                    hh.onBind(group);
                    break;

                case TYPE_FRIEND:
                    FriendViewHolder fvh = (FriendViewHolder) holder;
                    // The friend holder gets only the position and reads its Friend from
                    // friendsWithHeaders itself.
                    fvh.onBind(position);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return friendsWithHeaders.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the item's runtime class: Friend entries are rows, and
            // anything else, such as the String headers, is a header.
            if (friendsWithHeaders.get(position) instanceof Friend) {
                return TYPE_FRIEND;
            } else {
                return TYPE_HEADER;
            }
        }
    }

    /**
     * A row for one letter header; binding it only sets its text.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView txtGroup;
        private Typeface robotoMedium = Typefaces.getInstance().getTypeface("fonts/Roboto-Medium.ttf");

        public HeaderHolder(View v) {
            super(v);

            txtGroup = v.findViewById(R.id.friend_group_row_txtGroup);
            txtGroup.setTypeface(robotoMedium);
        }

        public void onBind(String group) {
            txtGroup.setText(group);
        }
    }

    /**
     * It is non-static so it can read and change the activity's friendsWithHeaders, friends and
     * sessionFriends.
     */
    private class FriendViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtSpot;
        ImageView imageUser;
        ImageView imageCheck;
        View view;
        /**
         * The click listener reads this field, so a tap always acts on the person last bound to
         * the row.
         */
        int userId;

        private Typeface robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

        public FriendViewHolder(View v) {
            super(v);
            this.view = v;

            txtName = v.findViewById(R.id.friend_session_child_row_txtName);
            txtSpot = v.findViewById(R.id.friend_session_child_row_txtLocalSpot);
            imageUser = v.findViewById(R.id.friend_session_child_row_image);
            imageCheck = v.findViewById(R.id.friend_session_child_row_check);
        }

        public void onBind(int position) {

            txtName.setTypeface(robotoLight);
            txtSpot.setTypeface(robotoLight);

            Friend friend = (Friend) friendsWithHeaders.get(position);
            userId = friend.friend.getUser().getId();

            txtName.setText(friend.friend.getUser().getFirstname() + " " + friend.friend.getUser().getLastname());

            if(friend.friend.getSpot() != null) {
                txtSpot.setText(friend.friend.getSpot().getName());
            } else {
                txtSpot.setText("");
            }

            // The check is hidden first and shown only if userId is found in sessionFriends, so a
            // reused row never keeps a stale check.
            imageCheck.setVisibility(View.INVISIBLE);

            for(int i=0; i<sessionFriends.size(); i++){
                if(sessionFriends.get(i).friend.getUser().getId() == userId){
                    imageCheck.setVisibility(View.VISIBLE);
                    break;
                }
            }

            GlideApp.with(FriendsSessions.this).load(friend.friend.getPhoto_resource()).placeholder(
                    ImageUtils.createProfileDrawableCircle(null,FriendsSessions.this))
                    .apply(new RequestOptions().transform(new CircleCrop())).into(imageUser);

            // The check's visibility is the selection state: when it is invisible a tap selects
            // the person, and otherwise the tap deselects them.
            view.setOnClickListener((v)-> {
                if(imageCheck.getVisibility() == View.INVISIBLE){
                    imageCheck.setVisibility(View.VISIBLE);

                    for (int index = 0; index < friends.size(); index++) {
                        if (friends.get(index).friend.getUser().getId() == userId) {
                            // When profile_id is 0, it is copied from the nested friend's id
                            // before the entry joins the selection, and the entry in friends is
                            // changed in place.
                            if(friends.get(index).profile_id == 0 && friends.get(index).friend != null) {
                                friends.get(index).profile_id = friends.get(index).friend.id;
                            }
                            sessionFriends.add(friends.get(index));
                            break;
                        }
                    }
                } else {
                    imageCheck.setVisibility(View.INVISIBLE);

                    // Only the first entry with this user id is removed, and then the loop stops.
                    for (int index = 0; index < sessionFriends.size(); index++) {
                        if (sessionFriends.get(index).friend.getUser().getId() == userId) {
                            sessionFriends.remove(index);
                            break;
                        }
                    }
                }
            });
        }
    }
}
