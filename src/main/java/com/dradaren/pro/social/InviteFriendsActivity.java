/*
 * Shows a person's contacts from a social source in two groups, those who already have an account
 * (as Profile objects) and those who do not (as FriendInfo), and lets the user send friend
 * requests to the first group and invitations to the second. onCreate reads the source, social id
 * and contact list from the intent, passes them to FriendsRepository.getFriendSocialInfo and
 * builds a FriendsAdapter from the answer. Row buttons in the adapter call back into the
 * activity's send methods. Those methods call the repositories and redraw the list with
 * notifyDataSetChanged. The refresh layout serves only as a busy spinner around requests, and
 * contactsInvitedList is shared between row binding and the invite paths.
 */
package com.dradaren.pro.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.request.FriendEmailInvite;
import com.dradaren.pro.net.request.FriendInfo;
import com.dradaren.pro.net.request.FriendInvite;
import com.dradaren.pro.net.request.FriendsInfo;
import com.dradaren.pro.net.request.InviteCode;
import com.dradaren.pro.net.response.FriendEmailInviteResponse;
import com.dradaren.pro.net.response.FriendsInfoServer;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.twitter.GLTwitterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class InviteFriendsActivity extends GLBaseActivity {

    /**
     * Provider code taken from the intent, with -1 when the extra is absent, which makes onCreate
     * finish. TrackMixpanelInvitationEmail also uses it as an index into a resource array, so it
     * must fall inside that array.
     */
    private int source;
    private String socialId;
    private List<FriendInfo> friendsInfoList;
    private FriendsAdapter adapter;
    private ExpandableListView listFriends; //It is a listview with groups, each group has several childs
    private BasicMenu basicMenu;
    private GLSwipeRefreshLayout refreshLayout;
    /**
     * Set only when source is 2, together with service; sendMessageToTwitter signs every direct
     * message with this pair.
     */
    private Token accessToken;
    private OAuthService service;
    /**
     * Friends picked for the invite in progress. A not-registered row draws its button checked
     * while its friend is in here. The row click puts exactly one friend in this list and passes
     * this same list object to the send methods, so clearing it also empties their argument.
     */
    private List<FriendInfo>  contactsInvitedList =  new ArrayList<>();


    @Inject UserRepository userRepository;
    @Inject FriendsRepository friendsRepository;

    @Override
    public boolean isTrackeable() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication)getApplication()).getNetComponent().inject(this);

        if (getIntent()!=null) {
            Intent intent = getIntent();
            source = intent.getIntExtra("FRIENDS_FETCHER_SOURCE", -1);
            socialId = intent.getStringExtra("FRIENDS_FETCHER_SOCIALID");
            try {
                // A failed read is only logged and leaves friendsInfoList null, which the
                // existFriends check below then treats as no contacts.
                friendsInfoList = intent.getParcelableArrayListExtra("FRIENDS_FETCHER_FRIENDS_ARRAY");
            }
            catch (Exception e) {
                Log.e("KK","",e);
            }

            //Check if there are invalid data to show
            boolean existFriends = (friendsInfoList!=null && friendsInfoList.size() > 0);
            // Any missing input ends the activity before a layout is set. Only the empty-contacts
            // case shows a message; a missing source or social id closes without one.
            if (source == -1 || socialId == null || !existFriends ) {
                if (!existFriends ) {
                    Toast.makeText(InviteFriendsActivity.this, getString(R.string.IMPORT_FRIENDS_NO_CONTACTS), Toast.LENGTH_SHORT).show();
                }
                finish();
                return;
            }
            // Twitter source
            if (source==2) {
                // The OAuth service and token are prepared only for source 2; no other source sets
                // them.
                service = GLTwitterUtils.createOAuthService(this);
                accessToken = (Token) intent.getSerializableExtra("TWITTER_ACCESS_TOKEN");

            }
        }


        setContentView(R.layout.activity_invite_friends);

        recoverComponents();
        configureRefreshLayout();
        configureNavigationBar();

        // Turned on by hand because the layout is disabled for pulling; both callbacks below turn
        // it off again.
        refreshLayout.setRefreshing(true);
        FriendsInfo friendsInfo = new FriendsInfo(socialId,FriendsFetcherFactory.getProvider(source,this),friendsInfoList);
        friendsRepository.getFriendSocialInfo(friendsInfo, new ResponseListener<FriendsInfoServer>() {
            @Override
            public void responseSuccessful(FriendsInfoServer response) {
                refreshLayout.setRefreshing(false);
                if (response!=null) {
                    // Null groups become empty lists so the adapter's size-based counts and row
                    // types never meet null. With both empty, each group still holds its single
                    // "all" row.
                    if (response.getFriendsInGlassy()==null) {
                        response.setFriendsInGlassy(new ArrayList<Profile>());
                    }
                    if (response.getFriendsNotInGlassy()==null) {
                        response.setFriendsNotInGlassy(new ArrayList<FriendInfo>());
                    }
                    adapter = new FriendsAdapter(InviteFriendsActivity.this,response);
                    listFriends.setAdapter(adapter);
                    // Groups are expanded here so both lists show at once; getGroupView also
                    // re-expands each group whenever it is drawn.
                    listFriends.expandGroup(0);
                    listFriends.expandGroup(1);
                }
                else {
                    // A successful call with a null body is treated like a failure and leaves the
                    // list without an adapter.
                    Toast.makeText(InviteFriendsActivity.this, getString(R.string.IMPORT_FRIENDS_ERROR_IMPORTING_FRIENDS), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(InviteFriendsActivity.this, getString(R.string.IMPORT_FRIENDS_ERROR_IMPORTING_FRIENDS), Toast.LENGTH_SHORT).show();
            }
        });

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    private void recoverComponents() {

        basicMenu = (BasicMenu) findViewById(R.id.invite_friends_basicMenu);
        listFriends = (ExpandableListView) findViewById(R.id.invite_friends_expandableListFriends);
        refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.invite_friends_refreshLayout);

    }

    private void configureRefreshLayout(){
        // The layout only serves as a progress indicator. Pulling is disabled, and if a refresh
        // were ever started the listener would simply stop the spinner.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
        refreshLayout.setEnabled(false);
    }

    private void configureNavigationBar() {

        View.OnClickListener listener = view -> finish();

        basicMenu.setButtonLeftListener(listener);
    }

    @Override
    public void onBackPressed() {
        // Runs the same listener as the menu's left button, which calls finish, before the base
        // class handles the back press.
        basicMenu.getButtonLeft().performClick();
        super.onBackPressed(true);

    }

    /**
     * Sends one independent addFriend call per profile. Each answer shows its own toast, so n
     * profiles give n messages.
     */
    private void sendFriendRequestMultiple(final List<Profile> friends) {

        for (Profile profile:friends){
            sendFriendRequest(profile);
        }
    }

    /**
     * Asks the server for one invite code per invited contact. On success, sendMessageToTwitter
     * sends the direct messages before the spinner is turned off, so the spinner stays on until
     * every message has been attempted.
     */
    private void sendInvitationTwitterOrLinkedIn(final String socialId,final int socialProvider, List<FriendInfo> contactsInvited) {
        String socialNetwordName = FriendsFetcherFactory.getSocialNetworkName(socialProvider,this);
        final FriendInvite invite = new FriendInvite(socialNetwordName,contactsInvited);
        refreshLayout.setRefreshing(true);
        friendsRepository.sendInvite(invite, new ResponseListener<List<InviteCode>>() {
            @Override
            public void responseSuccessful(List<InviteCode> response) {
                if (response!=null) {
                    sendMessageToTwitter(response);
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
     * Gets invite codes from the server the same way as the Twitter path, but turns the spinner
     * off before handing the codes to sendMessageToFacebook.
     */
    private void sendInvitationFacebook(final String socialId,final int socialProvider, List<FriendInfo> contactsInvited) {
        String socialNetwordName = FriendsFetcherFactory.getSocialNetworkName(socialProvider,this);
        FriendInvite invite = new FriendInvite(socialNetwordName,contactsInvited);
        refreshLayout.setRefreshing(true);
        friendsRepository.sendInvite(invite, new ResponseListener<List<InviteCode>>() {
            @Override
            public void responseSuccessful(List<InviteCode> response) {
                refreshLayout.setRefreshing(false);
                if (response!=null) {
                    sendMessageToFacebook(response);
                }

            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Removes a pending request on the server. The caller has already set the profile's status to
     * "add_friend", so the redraw after the answer shows the button unchecked.
     */
    private void sendCancelRequest(final Profile profile) {
        refreshLayout.setRefreshing(true);
        friendsRepository.cancelOrDeleteFriend(profile.getUser().getId(), new ResponseListener<Boolean>() {
            @Override
            public void responseSuccessful(Boolean response) {
                refreshLayout.setRefreshing(false);
                if (response) {
                    Toast.makeText(InviteFriendsActivity.this, getString(R.string.IMPORT_FRIENDS_FRIEND_REQUEST_SEND), Toast.LENGTH_SHORT).show();
                }
                // Redraws rows so the button state reflects the status changed by the click
                // handler.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Sends one friend request. Callers set the profile's status to "cancel_request" first (the
     * single-row path), so the redraw on success shows the button checked.
     */
    final void sendFriendRequest(final Profile profile) {
        friendsRepository.addFriend(profile.getUser().getId(), new ResponseListener<Boolean>() {
            @Override
            public void responseSuccessful(Boolean response) {

                if (response) {
                    Toast.makeText(InviteFriendsActivity.this, getString(R.string.IMPORT_FRIENDS_FRIEND_REQUEST_SEND), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(InviteFriendsActivity.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                }
                refreshLayout.setRefreshing(false);
                // Rebinding reruns the status switch in createInviteFriendRow for the visible
                // rows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(InviteFriendsActivity.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends an email invite for the given contacts. The adapter passes contactsInvitedList itself,
     * so the assignment below keeps the field pointing at that same list.
     */
    private void sendInvitationEmail(final String socialId, final int socialProvider, final List<FriendInfo> contactsInvited) {
        refreshLayout.setRefreshing(true);
        contactsInvitedList = contactsInvited;
        MessageToEmail message = MessageToEmail.fromFriendsInfo(socialId, FriendsFetcherFactory.getSocialNetworkName(source,this), contactsInvited);
        message.setSubject(getString(R.string.IMPORT_FRIENDS_INVITE_EMAIL_SUBJECT));
        message.setTitle(getString(R.string.IMPORT_FRIENDS_INVITE_EMAIL_TITLE));
        message.setMessage(getString(R.string.IMPORT_FRIENDS_INVITE_EMAIL_TEXT));
        message.setButtonText(getString(R.string.IMPORT_FRIENDS_INVITE_EMAIL_BUTTON_TEXT));
        final FriendEmailInvite email = new FriendEmailInvite(getString(R.string.IMPORT_FRIENDS_INVITE_EMAIL_SUBJECT),
                socialProvider,
                getString(R.string.IMPORT_FRIENDS_INVITE_EMAIL_TITLE),
                getString(R.string.IMPORT_FRIENDS_INVITE_EMAIL_TEXT),
                getString(R.string.IMPORT_FRIENDS_INVITE_EMAIL_BUTTON_TEXT));
        // The contacts travel with the request object; the localized subject, title, text and
        // button strings are sent alongside them.
        email.setContactsInvited(contactsInvited);
        friendsRepository.sendFriendEmailInvite(email, new ResponseListener<FriendEmailInviteResponse>() {
            @Override
            public void responseSuccessful(FriendEmailInviteResponse response) {
                // Success means at least one address in the answer's sent list. An empty sent list
                // gets the same generic error as a failed call.
                if (response.getSent().size() > 0){
                    Toast.makeText(InviteFriendsActivity.this, getString(R.string.IMPORT_FRIENDS_INVITATIONS_SENDED_OK), Toast.LENGTH_SHORT).show();
                    // Must run before the clear below, because it counts contactsInvitedList. For
                    // example, one picked friend is tracked as one invitation.
                    TrackMixpanelInvitationEmail();
                    // Must also come before the clear: contactsInvited is the same list object,
                    // and after clear() no friend would be marked as invited.
                    refreshIcons(contactsInvited);
                    contactsInvitedList.clear();
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(InviteFriendsActivity.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(InviteFriendsActivity.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Refresh the icons of the list  to indicate the users
     * were invited
     * @param contactsInvited
     */
    private void refreshIcons(List<FriendInfo> contactsInvited) {
        adapter.refreshFriends(contactsInvited);
    }

    /**
     * For each invite code, builds the invite link from the server base and the formatted invite
     * URL, then posts one OAuth-signed direct message to the recipient's social id. It returns
     * false at the first OAuthException; messages sent before that stay sent.
     */
    private boolean sendMessageToTwitter(final List<InviteCode> listInviteCode) {

        for (int i=0; i<listInviteCode.size(); i++) {
            String userId = listInviteCode.get(i).getRecepient_social_id();
            String glassyServerBase = getString(R.string.server_base);
            String urlInviteFriends = String.format(getString(R.string.invite_friends_url), listInviteCode.get(i).getCode());
            String longUrl = glassyServerBase+urlInviteFriends;
            longUrl = longUrl.replace("https://", "https:///");
            String message = getString(R.string.IMPORT_FRIENDS_INVITE_TWITTER_MESSAGE,longUrl );
            OAuthRequest request = new OAuthRequest(Verb.POST,"https://api.twitter.com/1.1/direct_messages/new.json");
            request.addBodyParameter("user_id",userId );
            request.addBodyParameter("text",message);
            // Signing needs service and accessToken, which onCreate sets only for source 2.
            service.signRequest(accessToken, request);
            try {
                // request.send() performs the network call synchronously and the body is only
                // logged.
                Response response = request.send();
                String string = response.getBody();
                Log.d("TWITTER",string);
            } catch (OAuthException e) {
                Log.e("TWITTER","Error sending message: "+e.getMessage(),e);
                return false;
            }

        }
        return true;
    }

    /**
     * Uses the first code for the single link in the message, so the list must hold at least one
     * code or get(0) throws.
     */
    private void sendMessageToFacebook(final List<InviteCode> listInviteCode) {
        String glassyServerBase = getString(R.string.server_base);
        String urlInviteFriends = String.format(getString(R.string.invite_friends_url), listInviteCode.get(0).getCode());
        String longUrl = glassyServerBase+urlInviteFriends;

        String message =getString(R.string.IMPORT_FRIENDS_INVITE_MESSAGE, longUrl);

        Bundle params = new Bundle();
        params.putString("message", message);
        String sPeople = "";
        int i = 0;
        // Joins the recipient ids with ", " between them, e.g. ids a, b and c give "a, b, c". The
        // loop stops at the last index, which is then appended without a separator.
        for (; i<listInviteCode.size()-1; i++) {
            sPeople+=listInviteCode.get(i).getRecepient_social_id()+", ";
        }
        sPeople+=listInviteCode.get(i).getRecepient_social_id();
        params.putString("to",sPeople);

    }

    /**
     * Feeds the ExpandableListView with two fixed groups. Each group holds one row per person plus
     * a trailing "all" row.
     */
    public class FriendsAdapter extends BaseExpandableListAdapter implements Filterable{


        /**
         * Child view types: a person row and the trailing "all" row; getChildTypeCount reports
         * both.
         */
        public static final int IMPORT_FRIEND_FRIEND_ROW = 0;
        public static final int IMPORT_FRIEND_INVITE_ALL_ROW = 1;

        /**
         * Group indexes used by every switch in the adapter.
         */
        private static final int GROUP_POSITION_FRIENDS_IN_GLASSY = 0;
        private static final int GROUP_POSITION_FRIENDS_NOT_IN_GLASSY = 1;
        /**
         * Holds the unfiltered server lists; the filter always searches these, while
         * friendsInGlassy and friendsNotInGlassy may hold a filtered subset.
         */
        private FriendsInfoServer friendsInfoServer;

        private Context context; // We need now to use the context to host inflater
        private LayoutInflater inflater; // Inflater to host the XML as view
        private List<Profile> friendsInGlassy;
        private List<FriendInfo> friendsNotInGlassy;
        private int provider;
        private String socialId;

        /**
         * Copies the list references from the response, so changes to a friend's status or invited
         * flag are visible through both the adapter and friendsInfoServer.
         */
        public FriendsAdapter(Context context, FriendsInfoServer friendsInfo) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            friendsInGlassy = friendsInfo.getFriendsInGlassy();
            friendsNotInGlassy = friendsInfo.getFriendsNotInGlassy();
            provider = friendsInfo.getProvider();
            socialId = friendsInfo.getSocialId();
            friendsInfoServer = friendsInfo;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            switch (groupPosition) {
                case GROUP_POSITION_FRIENDS_IN_GLASSY:
                    return friendsInGlassy.get(childPosition);

                case GROUP_POSITION_FRIENDS_NOT_IN_GLASSY:
                    return friendsNotInGlassy.get(childPosition);

                default:
                    return null;
            }

        }

        /**
         * Ids are plain positions and hasStableIds returns false, so the list does not track rows
         * across data changes.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }


        /**
         * Marks each not-registered friend found in listfriends as invited; contains relies on
         * FriendInfo's equals. The redraw then disables those rows' buttons.
         */
        public void refreshFriends(List<FriendInfo> listfriends) {
            /*TODO: Do some optimization, is better to search the user in the main list
            TODO rather than the invited list?
             */
            for (FriendInfo friend : friendsNotInGlassy){
                if (listfriends.contains(friend)){
                    friend.setInvited(true);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // The trailing position of each group becomes the "all" row; every other position is a
            // person row.
            int type = getChildType(groupPosition, childPosition);

            switch (type) {
                case IMPORT_FRIEND_FRIEND_ROW:
                    return createInviteFriendRow(groupPosition, childPosition, convertView, parent);
                case IMPORT_FRIEND_INVITE_ALL_ROW:
                    return createInviteAllRow(groupPosition, convertView, parent);
                default:
                    return null;
            }


        }


        /**
         * Binds a person row for either group. Both groups share this view type, so a recycled
         * view may come from the other group, and each branch resets the button drawable,
         * visibility and click listeners for that reason.
         */
        private View createInviteFriendRow(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

            ItemHolder holder;
            // View-holder pattern: finding child views and setting fonts happen once per inflated
            // view, then the holder is reused through the tag.
            if (convertView==null) {

                convertView = inflater.inflate(R.layout.check_contacts_child_row, parent,false);

                holder = new ItemHolder();

                holder.imgContact = (ImageView) convertView.findViewById(R.id.check_contacts_child_row_imageContact);
                holder.txtName = (TextView) convertView.findViewById(R.id.check_contacts_child_row_txtName);
                holder.txtSpot = (TextView) convertView.findViewById(R.id.check_contacts_child_row_txtSpot);
                holder.btnSendRequest = (ToggleButton) convertView.findViewById(R.id.check_contacts_child_row_buttonSendRequest);


                Typeface typefaceRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
                holder.txtName.setTypeface(typefaceRegular);
                holder.txtSpot.setTypeface(typefaceRegular);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            //Recoger item de la lista
            switch (groupPosition) {

                case GROUP_POSITION_FRIENDS_IN_GLASSY:

                    final Profile profile = friendsInGlassy.get(childPosition);
                    holder.txtSpot.setVisibility(View.VISIBLE);
                    holder.btnSendRequest.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.button_import_friend_style, 0);
                    holder.btnSendRequest.setVisibility(View.VISIBLE);
                    holder.txtName.setText(profile.getUser().getFirstname() + " " + profile.getUser().getLastname());
                    if (profile.getSpot() != null)
                        holder.txtSpot.setText(profile.getSpot().getName());

                    GlideApp.with(this.context)
                            .load(profile.getPhoto_resource())
                            .placeholder(ImageUtils.createProfileDrawableCircle(null, context))
                            .apply(new RequestOptions().transform(new CircleCrop()))
                            .into(holder.imgContact);

                    // The server status picks the button state: a pending request shows checked
                    // and enabled, "confirm_request" hides the button, an existing friend disables
                    // it, and any other value shows it unchecked and enabled.
                    switch (profile.getFriendStatus()) {
                        case "cancel_request":
                            holder.btnSendRequest.setEnabled(true);
                            holder.btnSendRequest.setChecked(true);
                            break;
                        case "confirm_request":
                            holder.btnSendRequest.setVisibility(View.GONE);
                            break;
                        case "remove_friend":
                            holder.btnSendRequest.setEnabled(false);
                            break;
                        default:
                            holder.btnSendRequest.setEnabled(true);
                            holder.btnSendRequest.setChecked(false);
                            break;
                    }

                    // Requires a connection before anything changes; offline, only a toast is
                    // shown.
                    holder.btnSendRequest.setOnClickListener(v -> {
                        if(Util.isOnline()) {
                            // can be confused but we are using toggle so this is actually a one way status and is before click
                            boolean isCancel = !((ToggleButton)v).isChecked();
                            if (isCancel) {
                                // Cancelling needs confirmation; the status change and server call
                                // happen only in okPressed.
                                AlertDialogFragment dialog = AlertDialogFragment.newInstance(0, R.string.PROFILE_CONFIRM_CANCEL_REQUEST);
                                dialog.setShowCancelButton(true);

                                dialog.setOptionListener(new AlertDialogFragment.OptionListener() {
                                    @Override
                                    public void okPressed() {
                                        MixpanelManager.trackCancelFriendRequest(profile.getUser().getId());
                                        sendCancelRequest(profile);
                                        // The status is changed locally right away, before the
                                        // server answers.
                                        profile.setFriendStatus("add_friend");
                                    }

                                    @Override
                                    public void cancelPressed() {
                                        // Reset to checked button
                                        ToggleButton btn = (ToggleButton) v;
                                        // Undoes the toggle's own flip so the button matches the
                                        // still-pending request.
                                        btn.setChecked(true);
                                    }
                                });

                                dialog.show(getSupportFragmentManager(), null);
                            } else {
                                MixpanelManager.trackFriendRequest(profile.getUser().getId());
                                // Set before sending so the redraw in sendFriendRequest shows the
                                // pending state.
                                profile.setFriendStatus("cancel_request");
                                sendFriendRequest(profile);
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.UTILS_OFFLINE_TEXT), Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Tapping a registered row opens that person's profile.
                    convertView.setOnClickListener(v -> {
                        Intent nextIntent = ProfileIntentFactory.createIntentForProfileWithNavigation(profile);
                        startActivity(nextIntent);
                    });

                    break;

                case GROUP_POSITION_FRIENDS_NOT_IN_GLASSY:

                    final FriendInfo friend = friendsNotInGlassy.get(childPosition);

                    holder.txtSpot.setVisibility(View.GONE);
                    holder.btnSendRequest.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.button_invite_friend_style, 0);
                    holder.btnSendRequest.setVisibility(View.VISIBLE);
                    holder.txtName.setText(friend.getName());

                    GlideApp.with(this.context)
                            .load(friend.getPhotoUrl())
                            .placeholder(ImageUtils.createProfileDrawableCircle(null,context))
                            .apply(new RequestOptions().transform(new CircleCrop()))
                            .into(holder.imgContact);

                    // Checked only while this friend is the pending pick in contactsInvitedList,
                    // which the email path clears after a successful send.
                    if (contactsInvitedList.contains(friend)){
                        holder.btnSendRequest.setChecked(true);
                    }else{
                        holder.btnSendRequest.setChecked(false);
                    }
                    // A friend marked by refreshFriends can no longer be invited from this row.
                    if(friend.isInvited()){
                        holder.btnSendRequest.setEnabled(false);
                    }else{
                        holder.btnSendRequest.setEnabled(true);
                    }
                    // Each tap invites exactly one friend: the shared list is emptied, filled with
                    // this friend and routed by the server's provider code. Codes other than 0 to
                    // 3 do nothing.
                    holder.btnSendRequest.setOnClickListener(v -> {
                        contactsInvitedList.clear();
                        contactsInvitedList.add(friend);
                        Log.e("KK", "friend:" + friend);
                        switch (provider) {
                            case 1:
                                sendInvitationFacebook(socialId,provider,contactsInvitedList);
                                break;
                            case 2:
                            case 3:
                                sendInvitationTwitterOrLinkedIn(socialId,provider,contactsInvitedList);
                                break;
                            case 0:
                                sendInvitationEmail( socialId, provider, contactsInvitedList);
                                break;
                        }

                    });



                    // Replaces any profile-opening listener left on a recycled view from the
                    // registered group.
                    convertView.setOnClickListener(v -> {
                        // Do nothing
                    });
                    break;
            }

            return convertView;


        }

        /**
         * Binds the trailing "all" row of a group, again with a view holder kept in the tag.
         */
        private View createInviteAllRow(int groupPosition, View convertView, ViewGroup parent) {

            InviteAllHolder holder;
            if (convertView==null) {

                convertView = inflater.inflate(R.layout.import_friends_add_all_group_row, parent,false);

                holder = new InviteAllHolder();

                holder.btnInviteAll = convertView.findViewById(R.id.check_contacts_group_row_button);
                holder.txtInviteAll = (TextView) convertView.findViewById(R.id.check_contacts_group_row_buttonText);
                Typeface typefaceRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
                holder.txtInviteAll.setTypeface(typefaceRegular);

                convertView.setTag(holder);
            } else {
                holder = (InviteAllHolder) convertView.getTag();
            }

            //Recoger item de la lista
            switch (groupPosition) {

                case GROUP_POSITION_FRIENDS_IN_GLASSY:

                    holder.txtInviteAll.setText("Add all");
                    holder.txtInviteAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friends_import_addall, 0, 0, 0);
                    // Hidden when the group is empty, so an empty group shows no action.
                    if(friendsInGlassy.size() == 0){
                        holder.btnInviteAll.setVisibility(View.GONE);
                    }else{
                        holder.btnInviteAll.setVisibility(View.VISIBLE);
                    }
                    // Reads the adapter field at click time, so after filtering only the visible
                    // profiles receive requests.
                    holder.btnInviteAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendFriendRequestMultiple(friendsInGlassy);
                        }
                    });



                    break;

                case GROUP_POSITION_FRIENDS_NOT_IN_GLASSY:

                    holder.txtInviteAll.setText("Invite all");
                    holder.txtInviteAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friends_import_inviteall, 0, 0, 0);
                    // The invite-all action is never shown for this group.
                    holder.btnInviteAll.setVisibility(View.GONE);
                    break;
            }

            return convertView;

        }

        /**
         * Example: 3 registered friends give 4 children, positions 0 to 2 for people and 3 for the
         * "add all" row.
         */
        @Override
        public int getChildrenCount(int groupPosition) {


            switch (groupPosition) {
                case GROUP_POSITION_FRIENDS_IN_GLASSY:
                    return friendsInGlassy.size()+1; //One -> button add all

                case GROUP_POSITION_FRIENDS_NOT_IN_GLASSY:
                    return friendsNotInGlassy.size()+1; //One -> button invite all

                default:
                    return 0;
            }

        }

        /**
         * The "all" row sits at index size, one past the last person. With 3 friends, position 3
         * returns IMPORT_FRIEND_INVITE_ALL_ROW and 0 to 2 return IMPORT_FRIEND_FRIEND_ROW.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {

            boolean isTheLastRowOfTheGroup;

            switch (groupPosition) {
                case GROUP_POSITION_FRIENDS_IN_GLASSY:
                    isTheLastRowOfTheGroup = childPosition==friendsInGlassy.size();
                    break;

                case GROUP_POSITION_FRIENDS_NOT_IN_GLASSY:
                    isTheLastRowOfTheGroup = childPosition==friendsNotInGlassy.size();
                    break;
                default:
                    return IMPORT_FRIEND_FRIEND_ROW;
            }

            return isTheLastRowOfTheGroup ? IMPORT_FRIEND_INVITE_ALL_ROW : IMPORT_FRIEND_FRIEND_ROW;
        }

        /**
         * Must match the two values getChildType returns, so views are recycled only within the
         * same type.
         */
        @Override
        public int getChildTypeCount() {
            return 2; // invite friend, invite all
        }

        @Override
        public Object getGroup(int groupPosition) {

            switch (groupPosition) {
                case GROUP_POSITION_FRIENDS_IN_GLASSY:
                    return friendsInGlassy;

                case GROUP_POSITION_FRIENDS_NOT_IN_GLASSY:
                    return friendsNotInGlassy;

                default:
                    return null;
            }

        }

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Expanding on every draw keeps both groups open even if the user collapses one.
            final ExpandableListView elv = (ExpandableListView) parent;
            elv.expandGroup(groupPosition);


            GroupHolder holder;

            if (convertView==null) {

                convertView = inflater.inflate(R.layout.check_contacts_group_row, parent,false);

                holder = new GroupHolder();


                holder.txtGroupTitle = (TextView) convertView.findViewById(R.id.check_contacts_group_row_txtTitle);
                Typeface typefaceRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Medium.ttf");
                holder.txtGroupTitle.setTypeface(typefaceRegular);

                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            //Recoger item de la lista
            switch (groupPosition) {

                case GROUP_POSITION_FRIENDS_IN_GLASSY:
                    holder.txtGroupTitle.setText(context.getString(R.string.IMPORT_FRIENDS_FRIENDS_IN_GLASSY,friendsInGlassy.size(),FriendsFetcherFactory.getSocialNetworkName(provider, context)));
                    holder.txtGroupTitle.setVisibility(View.VISIBLE);
                    break;

                case GROUP_POSITION_FRIENDS_NOT_IN_GLASSY:
                    // Shows the count and network name when there are contacts. Otherwise it shows
                    // an empty text, hidden for provider 1.
                    if(friendsNotInGlassy.size() > 0){
                        holder.txtGroupTitle.setText(context.getString(R.string.IMPORT_FRIENDS_FRIENDS_NOT_IN_GLASSY,friendsNotInGlassy.size(),FriendsFetcherFactory.getSocialNetworkName(provider, context)));
                    }else{
                        holder.txtGroupTitle.setText(context.getString(R.string.IMPORT_FRIENDS_FRIENDS_NOT_IN_GLASSY_EMPTY,FriendsFetcherFactory.getSocialNetworkName(provider, context)));
                        if(provider == 1){
                            holder.txtGroupTitle.setVisibility(View.INVISIBLE);
                        }

                    }
                    break;
            }

            return convertView;

        }

        @Override
        public boolean hasStableIds() {
            // Child ids are positions that shift when the filter changes the lists, so they cannot
            // be stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public Filter getFilter() {

            // performFiltering builds the result on the Filter's worker thread, and publishResults
            // swaps the adapter's lists on the UI thread before redrawing.
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    FilterResultValues result = (FilterResultValues) results.values;

                    friendsInGlassy = result.friendsInGlassy;
                    friendsNotInGlassy = result.friendsNotInGlassy;

                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults oReturn = new FilterResults();

                    List<Profile> resultsFriendsInGlassy = new ArrayList<Profile>();
                    List<FriendInfo> resultsFriendsNotInGlassy = new ArrayList<>();

                    // Matching is a lowercase substring test. For example, "an" matches "Ana" and
                    // "Daniel", and an empty constraint keeps everyone.
                    constraint = constraint.toString().toLowerCase();

                    // Registered friends are matched on first name only; the other group is
                    // matched on its full name.
                    for (int i=0; i<friendsInfoServer.getFriendsInGlassy().size(); i++) {
                        Profile friend = friendsInfoServer.getFriendsInGlassy().get(i);
                        if (friend.getUser().getFirstname().toLowerCase().contains(constraint.toString()))  {
                            resultsFriendsInGlassy.add(friendsInfoServer.getFriendsInGlassy().get(i));
                        }
                    }

                    for (int i=0; i<friendsInfoServer.getFriendsNotInGlassy().size(); i++) {
                        FriendInfo friend = friendsInfoServer.getFriendsNotInGlassy().get(i);
                        if (friend.getName().toLowerCase().contains(constraint.toString()))  {
                            resultsFriendsNotInGlassy.add(friendsInfoServer.getFriendsNotInGlassy().get(i));
                        }
                    }


                    // The count is the total matches across both groups; publishResults reads only
                    // the values.
                    oReturn.count = resultsFriendsInGlassy.size() + resultsFriendsNotInGlassy.size();
                    FilterResultValues result = new FilterResultValues();
                    result.friendsInGlassy = resultsFriendsInGlassy;
                    result.friendsNotInGlassy = resultsFriendsNotInGlassy;
                    oReturn.values = result;
                    return oReturn;

                }


                final class FilterResultValues {

                    List<Profile> friendsInGlassy;
                    List<FriendInfo> friendsNotInGlassy;

                }
            };

        }



        private class ItemHolder{

            public ImageView imgContact;
            public TextView txtName;
            public TextView txtSpot;
            public ToggleButton btnSendRequest;
        }

        private class InviteAllHolder{

            public View btnInviteAll;
            public TextView txtInviteAll;

        }

        private class GroupHolder{

            public TextView txtGroupTitle;
        }

    }

    /**
     * Looks up the provider's analytics name by source and reports it with the number of contacts
     * in the current invite; it must run before that list is cleared.
     */
    private void TrackMixpanelInvitationEmail() {
        String[] socialNetworks =  getResources().getStringArray(R.array.providers_name_mixpanel);
        String socialNetworkName = socialNetworks[source];
        MixpanelManager.trackSendInvitationJoinToGlassy(socialNetworkName,contactsInvitedList.size());
    }

}
