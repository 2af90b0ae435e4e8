/*
 * Drives a form for creating or editing a surf session. onResume loads the current profile and,
 * once it arrives, builds a blank Session if none was handed in through sesionLoaded, wires the
 * listeners and fills every field from that one shared session object. Pickers, child activities
 * and the media context menu all write back into the session and into the images path list, and
 * onActivityResult routes child-activity results by request code. Saving online runs a callback
 * chain: create or update the session, upload each queued media path, save waves and paddlings
 * from any attached SurfData, start the background upload service, then notify the host through
 * SessionSavedListener. setSurfSession and showBasicMenu take effect only if called before the
 * onResume profile callback runs.
 */
package com.dradaren.pro.sessions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.clean.util.SessionUtil;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.MultipleNumberPicker;
import com.dradaren.pro.components.MultipleNumberPickerDialog;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.form.SimpleField;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.Paddling;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Resource;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.SessionResource;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.friends.FriendsSessions;
import com.dradaren.pro.glassyzone.SurfData;
import com.dradaren.pro.glassyzone.sync.UploadSurfIntentService;
import com.dradaren.pro.jobs.AddSessionWorker;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.quiver.QuiverIntentFactory;
import com.dradaren.pro.spots.FavoritesIntentFactory;
import com.dradaren.pro.util.ImageRetriever;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.ViewGroupDisabler;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.util.facebook.GLFacebookLoginListener;
import com.dradaren.pro.util.twitter.GLTwitterUtils;
import com.google.android.gms.maps.model.LatLng;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Listens to three sources: the picker dialogs report choices to onValueSelected, the MediaAdapter
 * calls addClicked, removePathClicked and removeResourceClicked, and the Facebook login listener
 * methods have empty bodies here.
 */
public class SessionNewFragment extends GLBaseFragment implements MultipleNumberPickerDialog.OnValueSelectedListener
        , GLFacebookLoginListener, MediaAdapter.MediaListener {

    public static final String EXTRA_ORIGIN = "EXTRA_ORIGIN";
    /**
     * Assigned first thing in the onResume profile callback; the click listeners that read it are
     * only attached later in that same callback, so they cannot run while it is still null.
     */
    private Profile currentProfile;

    public static final String EXTRA_VALUE_ORIGIN_PROFILE = "profile";
    public static final String EXTRA_VALUE_ORIGIN_DASHBOARD = "dashboard";
    public static final String EXTRA_VALUE_ORIGIN_SESSIONS = "sessions";
    public static final String EXTRA_VALUE_ORIGIN_LEADERBOARD = "leaderboard";

    /**
     * Context menu group id, which lives apart from the request codes, so sharing the value 1 with
     * REQUEST_CODE_QUIVER does not clash.
     */
    private static final int MENU_CAMERA = 0x01;
    /**
     * The tag a picker is added under is read back in onValueSelected to tell which picker
     * reported its values.
     */
    private static final String DURATION_PICKER_DIALOG_TAG = "DURATION_PICKER_DIALOG";
    private static final String WAVE_SIZE_PICKER_DIALOG_TAG = "WAVE_SIZE_PICKER_DIALOG";
    /**
     * onActivityResult tests REQUEST_CODE_TWITTER, REQUEST_VIDEO_CAPTURE and REQUEST_CODE_FACEBOOK
     * before its switch, so every code used in the switch must differ from those three.
     */
    private static final int REQUEST_CODE_QUIVER = 0x01;
    private static final int REQUEST_CODE_SPOTS_SEARCH = 0x02;
    private static final int REQUEST_CODE_TAKE_PICTURE = 0x03;
    private static final int REQUEST_CODE_SELECT_PICTURE = 0x04;
    private static final int REQUEST_CODE_FRIENDS = 0x05;
    private static final int REQUEST_CODE_WIND_DIRECTION = 0x06;
    private static final int REQUEST_CODE_WEATHER = 0x07;
    private static final int REQUEST_CODE_CHRONO = 0x08;
    /**
     * Not final because connectToTwitter overwrites it with the code the Twitter client reports;
     * being static, the new value outlives this fragment instance.
     */
    private static int REQUEST_CODE_TWITTER = 0x09;
    private static final int REQUEST_VIDEO_CAPTURE = 0x0A;
    /**
     * Results with this code reach glFacebookLogin, which sees every result first, and are then
     * ignored by the request-code dispatch.
     */
    private static final int REQUEST_CODE_FACEBOOK = 64206;

    /**
     * Both formats are built once, from the default locale, when the class loads.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    private static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance();

    /**
     * Set only by sesionLoaded. It routes the save button to updateSession, hides the chrono
     * button, stops showSessionDate from rewriting createdAt, lets photo deletion reach the server
     * and makes the pending closest-spot callback discard its result.
     */
    private boolean isEdit = false;
    /**
     * Set when camera, gallery or video media is added. In edit mode it decides whether new media
     * is uploaded after the update; checkIfFinish also calls updateResources only when it is set.
     */
    private boolean uploadPhoto = false;
    private List<SessionResource> resourcesToRemove = new ArrayList<>();

    private ViewGroup rootView;
    private GLSwipeRefreshLayout refreshLayout;
    private BasicMenu basicMenu;
    private Button btnSave;

    private TextView txtPhotoTitle;
    private RecyclerView mediaRecyclerView;
    private SimpleField spotField;
    private TextView txtDateTitle;
    private TextView txtDateValue;
    private TextView txtTimeValue;
    private SimpleField durationField;
    private ImageView imgStartChrono;
    private TextView txtConditions;
    private SimpleField wavesField;
    private SimpleField windField;
    private SimpleField weatherField;
    private SimpleField boardField;
    private SimpleField friendsField;
    private TextView txtRatingTitle;
    private RatingBar ratingBar;
    private TextView txtComments;
    private EditText editComments;

    private View shareContainer;
    private TextView txtShare;
    private TextView txtShareFacebookTitle;
    private TextView txtShareTwitterTitle;

    private GLFacebookLogin glFacebookLogin;
    private TwitterAuthClient client;

    /**
     * Tracked-session data supplied by setSurfSession. Its metrics are copied into a newly created
     * session, a positive spot_id overrides the displayed spot, and its waves and paddlings are
     * saved after a new session is created.
     */
    private SurfData surfSession;

    private SessionSavedListener sessionSavedListener;

    /**
     * The single object every field writes into; saveJobSession and sendSession replace it with
     * the object the server returns.
     */
    Session session;

    /**
     * Local file paths still waiting for upload. checkIfFinish removes each path when its upload
     * ends, so the list becoming empty marks the end of an upload batch.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Taken from the profile; wave sizes are stored in metres and converted for display unless
     * this is "m".
     */
    private String heightUnit;
    private String origin;

    private boolean showBasicMenu;
    @Inject SharedPreferences sharedPreferences;
    /**
     * At most one of these two pickers occupies the picker container: each field's click handler
     * pops the other off the back stack first.
     */
    private MultipleNumberPickerDialog durationNumberPickerDialog;
    private MultipleNumberPickerDialog waveSizeNumberPickerDialog;

    @Inject EquipmentRepository equipmentRepository;
    @Inject UserRepository userRepository;
    @Inject SessionRepository sessionRepository;
    @Inject GlassyZoneRepository glassyZoneRepository;
    @Inject SpotRepository spotRepository;

    private String prevScreen;

    /**
     * Injects the repositories through the application's component before onResume uses them, then
     * binds views and sets up the media strip, the refresh layout and fonts. Filling the form
     * waits for onResume because it needs the profile.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_session_new, container, false);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);

        recoverComponents(view);
        configureMediaAdapter();
        configureRefreshLayout();
        setTypefaces();

        return view;
    }

    /**
     * Every resume fetches the profile again and reruns the whole setup. heightUnit is assigned
     * before the session is created because rounding and defaults depend on it, and the session
     * must exist before setEvents and fillData dereference it. If the profile request fails
     * nothing is set up: no listeners are attached and the fields stay empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                currentProfile = profile;
                heightUnit = currentProfile.getHeightUnit();
                createGLFacebookLogin();
                initializeSessionIfNecessary();
                setEvents();
                setMyFavoriteBoardAsDefault();
                fillData();
            }

            @Override
            public void responseFailed(APIError errorMessage) {

            }
        });
    }

    /**
     * Needs the views from onCreateView. isEdit is set before fillData so the edit title is shown
     * and the chrono button is hidden; a session set here before the profile arrives also stops
     * initializeSessionIfNecessary from replacing it.
     */
    public void sesionLoaded(Session session) {
        isEdit = true;
        this.session = session;
        fillData();
    }

    /**
     * Runs only while no session exists. Surf data is copied before the spot lookup so its start
     * time and duration replace the new session's defaults; the spot then arrives asynchronously.
     */
    private void initializeSessionIfNecessary() {
        if (session == null) {
            session = new Session();
            if (surfSession != null) setSurfData();
            getCloserSpot(new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful(Spot closestSpot) {
                    // A session loaded for editing meanwhile keeps its own spot.
                    if (isEdit) return;
                    // getCloserSpot already substitutes the profile's spot for an empty result;
                    // this branch covers a null spot coming back from it.
                    if (closestSpot != null) {
                        setSpotAndForecastValues(closestSpot);
                    } else {
                        Spot spot = currentProfile.getSpot();
                        setSpotAndForecastValues(spot);
                    }
                }

                @Override
                public void responseFailed(APIError errorMessage) {

                }
            });
        }
    }

    /**
     * Asks NearSpotsChecker for spots within a fixed radius of the current position and hands on
     * the first one, or the profile's home spot when the list is empty. On failure the listener is
     * never called and the session keeps whatever spot it had.
     */
    private void getCloserSpot(ResponseListener<Spot> responseListener) {
        LatLng myPosition = LocationUtils.getMyPosition();
        NearSpotsChecker.newInstance(spotRepository, myPosition, null).getSpotsInRadius(0.00898311174991, new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> response) {
                if (response.size() > 0) {
                    responseListener.responseSuccessful(response.get(0));
                } else {
                    responseListener.responseSuccessful(currentProfile.getSpot());
                }
            }

            @Override
            public void responseFailed(APIError errorMessage) {

            }
        });
    }

    /**
     * Must run before any other method touches a view field; each cast assumes the layout element
     * has that type.
     */
    private void recoverComponents(View view) {
        rootView = (ViewGroup) view.findViewById(R.id.session_new_root);
        refreshLayout = (GLSwipeRefreshLayout) view.findViewById(R.id.session_new_refreshLayout);
        basicMenu = (BasicMenu) view.findViewById(R.id.session_new_menu);
        btnSave = (Button) view.findViewById(R.id.session_new_btnSave);
        txtPhotoTitle = (TextView) view.findViewById(R.id.session_new_buttonPhotoText);
        mediaRecyclerView = (RecyclerView) view.findViewById(R.id.session_new_photos_recyclerview);
        spotField = (SimpleField) view.findViewById(R.id.session_new_spotField);
        txtDateTitle = (TextView) view.findViewById(R.id.session_new_txtDateTitle);
        txtDateValue = (TextView) view.findViewById(R.id.session_new_txtDateValue);
        txtTimeValue = (TextView) view.findViewById(R.id.session_new_txtTimeValue);
        durationField = (SimpleField) view.findViewById(R.id.session_new_durationField);
        imgStartChrono = (ImageView) view.findViewById(R.id.session_new_imgStartChrono);
        txtConditions = (TextView) view.findViewById(R.id.session_new_txtConditions);
        wavesField = (SimpleField) view.findViewById(R.id.session_new_wavesField);
        windField = (SimpleField) view.findViewById(R.id.session_new_windField);
        weatherField = (SimpleField) view.findViewById(R.id.session_new_weatherField);
        boardField = (SimpleField) view.findViewById(R.id.session_new_boardField);
        friendsField = (SimpleField) view.findViewById(R.id.session_new_friendsField);
        txtRatingTitle = (TextView) view.findViewById(R.id.session_new_txtRating);
        ratingBar = (RatingBar) view.findViewById(R.id.session_new_ratingBar);
        txtComments = (TextView) view.findViewById(R.id.session_new_txtComments);
        editComments = (EditText) view.findViewById(R.id.session_new_editComments);
        shareContainer = view.findViewById(R.id.session_new_shareContainer);
    }

    /**
     * Lays the media strip out horizontally; the fragment is the adapter's listener, so add and
     * remove taps land in addClicked, removePathClicked and removeResourceClicked.
     */
    private void configureMediaAdapter() {
        mediaAdapter = new MediaAdapter(getContext());
        mediaAdapter.setMediaListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mediaRecyclerView.setLayoutManager(layoutManager);
        mediaRecyclerView.setAdapter(mediaAdapter);
    }

    /**
     * The layout is only a progress spinner: pulling is disabled, and a refresh that does start is
     * stopped at once. The save methods drive setRefreshing directly.
     */
    private void configureRefreshLayout() {
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
    }

    /**
     * Assigns the spot and fires a forecast request whose result is not used here; rounding and
     * display run at once without waiting for it.
     */
    private void setSpotAndForecastValues(Spot spot) {
        session.setSpot(spot);
        sessionRepository.loadForecastValues(new ResponseListener<Session>() {
            @Override
            public void responseSuccessful(Session response) {
            }

            @Override
            public void responseFailed(APIError errorMessage) {
            }
        });
        roundWaveSizeIfNecessary();
        showSpotInfo();
    }

    /**
     * Applies only to metres and rounds to the nearest half: 1.3 becomes round(2.6) / 2 = 1.5, and
     * 1.2 becomes round(2.4) / 2 = 1.0. Feet values pass through unchanged.
     */
    private void roundWaveSizeIfNecessary() {
        float waveSize = session.getWaveSize();
        float roundedWaveSize = waveSize;
        if ("m".equalsIgnoreCase(heightUnit)) {
            roundedWaveSize = (float) Math.round(waveSize * 2) / 2;
        }
        session.setWaveSize(roundedWaveSize);
    }

    /**
     * Fills in the profile's default board asynchronously.
     */
    private void setMyFavoriteBoardAsDefault() {
        Log.e("Session", "defaultBoard:");
        equipmentRepository.getEquipmentDefault(new ResponseListener<EquipmentItem>() {
            @Override
            public void responseSuccessful(EquipmentItem equipmentItem) {
                Log.e("Session", "defaultBoard:" + equipmentItem);
                // Skipped when the session already has a board object or id, so an edited
                // session's board, or one the user picked before this returned, is kept.
                if (equipmentItem != null && session.getEquipment() == null && session.getEquipmentId() == 0) {
                    session.setEquipment(equipmentItem);
                    showEquipmentInfo(equipmentItem);
                }
            }

            @Override
            public void responseFailed(APIError errorMessage) {

            }
        });
    }

    /**
     * Order matters: the wave size default is set before showWavesValues displays it.
     */
    private void fillData() {
        fixWaveSizeIfNecessary();
        loadSessionImageIntoImageView();
        showSpotInfo();
        showSessionDate();
        showSessionTime();
        showWavesValues();
        windField.setText(SessionUtil.getWindString(getContext(), session.getWindId()));
        weatherField.setText(SessionUtil.getWeatherString(getContext(), session.getWeatherId()));
        getEquipmentInfo();
        showFriendsInfo();
        // An unset rating of 0 shows as 3 and is written back, so a session saved untouched stores
        // 3.
        int rating = (session.getRating()==0)?3:session.getRating();
        ratingBar.setRating(rating);
        session.setRating(rating);
        editComments.setText(session.getComment());

        if (isEdit) {
            imgStartChrono.setVisibility(View.GONE);
            basicMenu.setTitle(getString(R.string.EDIT_SESSION_TITLE_EDIT_SESSION).toUpperCase());
        }else{
            imgStartChrono.setVisibility(View.VISIBLE);
            basicMenu.setTitle(getString(R.string.EDIT_SESSION_TITLE_NEW_SESSION));
        }
    }

    /**
     * A positive surfSession spot_id wins over the session's spot: that spot is fetched and
     * replaces session's spot. Otherwise the session's spot name is shown; a null spot, as before
     * the closest-spot lookup returns, throws inside the try and is reported to Crashlytics with
     * prevScreen while the field keeps its old text.
     */
    private void showSpotInfo() {
        if(surfSession!=null && surfSession.spot_id > 0){
            spotRepository.getSpot(surfSession.spot_id, new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful(Spot response) {
                    session.setSpot(response);
                    spotField.setText(response.getName());
                }

                @Override
                public void responseFailed(APIError errorMessage) {

                }
            });
        }else {
            Spot spot = session.getSpot();
            try {
                spotField.setText(spot.getName());
            } catch (Exception e) {
                Crashlytics.log(prevScreen);
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Zero means unset. The default is 0.5 for metres or 1.0 otherwise, both in metres, which is
     * how the size is stored.
     */
    private void fixWaveSizeIfNecessary() {
        if (session.getWaveSize() == 0) {
            if ("m".equalsIgnoreCase(heightUnit)) {
                session.setWaveSize(0.5F);
            } else {
                session.setWaveSize(1.0F);
            }
        }
    }

    /**
     * Guarantees a list before showPhotos reads it.
     */
    private void loadSessionImageIntoImageView() {
        if (images == null) {
            images = new ArrayList<>();
        }
        showPhotos();
    }

    /**
     * For a new session the shown date is also written back to createdAt, so a session saved
     * without touching the date picker carries the date it displayed.
     */
    final void showSessionDate() {
        Date date = session.getDate();
        if (!isEdit) {
            session.setCreatedAt(Util.getDateString(date));
        }
        txtDateValue.setText(DATE_FORMAT.format(date));
        txtTimeValue.setText(TIME_FORMAT.format(date));
    }

    /**
     * Total time is a fraction of hours; setSurfData shows the scale, turning 5400 seconds into
     * 1.5.
     */
    private void showSessionTime() {
        durationField.setText(Util.float2time(session.getTotalTime()));
    }

    /**
     * Metres are shown as stored, such as "1.5 m"; any other unit is converted from metres and
     * rounded to a whole number.
     */
    private void showWavesValues() {
        float waveSize = session.getWaveSize();
        if ("m".equalsIgnoreCase(heightUnit)) {
            wavesField.setText(waveSize + " " + heightUnit);
        } else {
            float hSize = TempUtils.m2ft(waveSize);
            wavesField.setText(Math.round(hSize) + " " + heightUnit);
        }
    }

    /**
     * Only runs when the session has an equipment id but no object. The local lookup comes first;
     * a null result or a failure falls back to the remote lookup.
     */
    private void getEquipmentInfo() {
        final int equipmentId = session.getEquipmentId();
        if (equipmentId != 0 && session.getEquipment() == null) {
            equipmentRepository.getEquipment(equipmentId, new ResponseListener<EquipmentItem>() {
                @Override
                public void responseSuccessful(EquipmentItem response) {
                    if (response != null) {
                        showEquipmentInfo(response);
                    } else {
                        getEquipmentInfoRemote(equipmentId);
                    }
                }

                @Override
                public void responseFailed(APIError errorMessage) {
                    getEquipmentInfoRemote(equipmentId);
                }
            });
        }
    }

    /**
     * Offline, nothing is fetched and the board field stays as it was.
     */
    private void getEquipmentInfoRemote(int equipmentId) {
        if (Util.isOnline()) {
            equipmentRepository.getEquipmentRemote(equipmentId, new ResponseListener<EquipmentItem>() {
                @Override
                public void responseSuccessful(EquipmentItem response) {
                    if (response != null) showEquipmentInfo(response);
                }

                @Override
                public void responseFailed(APIError errorMessage) {
                }
            });
        }
    }

    /**
     * Picks the label in order: name, shaper, model when hasBrand is true, then type, else an
     * empty string.
     */
    private void showEquipmentInfo(EquipmentItem equipment) {
        String value = "";
        // Only an empty name falls through to the other parts; a null name passes this test and is
        // shown as is.
        if (!"".equals(equipment.getName())) {
            value = equipment.getName();
        } else if (equipment.hasShaper()) {
            value = equipment.getEquipment_shaper().getName();
        } else if (equipment.hasBrand()) {
            value = equipment.getEquipment_model().getName();
        } else if (equipment.hasType()) {
            value = equipment.getEquipment_type().getName();
        }
        boardField.setText(value);
    }

    /**
     * Builds "first last," for each friend with a trailing comma after every entry, so two friends
     * give "first1 last1,first2 last2,".
     */
    private void showFriendsInfo() {
        StringBuffer buffer = new StringBuffer();
        Log.e("friendsInfo", "friends:" + session.getFriends());
        for (Friend friend : session.getFriends()) {
            buffer.append(friend.friend.getUser().getFirstname()).append(" ")
                    .append(friend.friend.getUser().getLastname()).append(",");
        }
        friendsField.setText(buffer.toString());
    }

    private MediaAdapter mediaAdapter;

    /**
     * Adding media needs a connection; the context menu built in onCreateContextMenu offers
     * camera, gallery and video.
     */
    @Override
    public void addClicked() {
        if (Util.isOnline()) {
            registerForContextMenu(mediaRecyclerView);
            getActivity().openContextMenu(mediaRecyclerView);
        } else {
            Util.showPopup(getActivity(), R.string.EDIT_SESSION_NOT_ALLOWED_ADD_PHOTOS_OFFLINE);
        }
    }

    /**
     * Drops the first matching pending path from the upload queue and redraws the strip.
     */
    @Override
    public void removePathClicked(String path) {
        images.remove(path);
        showPhotos();
    }

    /**
     * Server-stored resources go through a confirmation dialog before deletion.
     */
    @Override
    public void removeResourceClicked(Resource resource) {
        showDeletePhotoDialog((SessionResource) resource);
    }

    /**
     * Only records the wish; setEvents applies the visibility once the profile has loaded.
     */
    public void showBasicMenu() {
        this.showBasicMenu = true;
    }

    private void setEvents() {
        // The left button reports sessionSaved to the host without saving anything.
        basicMenu.setButtonLeftListener(v -> sessionSavedListener.sessionSaved());

        if (showBasicMenu) basicMenu.setVisibility(View.VISIBLE);

        // on save button click
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online saves are validated first; offline saves skip validation and offer the
                // batch save after a confirmation.
                if (Util.isOnline()) {
                    if (requiredFieldsAreFilled() ) {
                        if (isEdit) editSession();
                        else saveSession();
                    } else {
                        showRequiredFieldsAlert();
                    }
                } else {
                    showAdviceOffline();
                }
            }

            // The spot is the only required field, checked through the session's spot id.
            private boolean requiredFieldsAreFilled() {
               return (session.getSpotId() != 0);
            }

            private void showRequiredFieldsAlert() {
               Util.showPopup(getActivity(),R.string.UTILS_FILL_EQUIPMENT_ADVICE);
            }

            private void showAdviceOffline() {
                // Confirming leads to saveJobSession, which does not upload anything from the
                // images queue.
                AlertDialogFragment alert = AlertDialogFragment.newInstance(0, R.string.EDIT_SESSION_CONFIRM_SAVE_SESSION_WITHOUT_PHOTOS);
                alert.setShowCancelButton(true);
                alert.setOptionListener(new AlertDialogFragment.OptionListener() {
                    @Override
                    public void okPressed() {
                        saveJobSession();
                    }

                    @Override
                    public void cancelPressed() {
                    }
                });
                alert.show(getActivity().getSupportFragmentManager(), null);
            }

            private void editSession() {
                updateSession();
            }

            private void saveSession() {
               sendSession();
            }
        });

        // Only user changes are stored; a fractional rating is truncated, so 3.5 becomes 3.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            if (fromUser) {
                session.setRating((int) rating);
            }
        });

        // The comment is copied into the session on every edit, so no read-back is needed at save
        // time.
        editComments.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                session.setComment(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The chosen spot comes back in onActivityResult under REQUEST_CODE_SPOTS_SEARCH.
        spotField.setOnClickListener(v -> {
            Intent intent = FavoritesIntentFactory.createIntentForFavoritesWithSelection(currentProfile);
            startActivityForResult(intent, REQUEST_CODE_SPOTS_SEARCH);
        });

        // The date picker starts at the session's current day.
        txtDateValue.setOnClickListener(v -> {
            Calendar sessionDate = Calendar.getInstance();
            sessionDate.setTime(session.getDate());

            // Keeps the time of day and replaces only year, month and day, so a session at 18:30
            // moved to another day stays at 18:30. If the result lies after now, as when today is
            // picked and 18:30 has not come yet, a popup is shown and the session is left
            // unchanged.
            CalendarDatePickerDialog.OnDateSetListener listener = (dialog, year, monthOfYear, dayOfMonth) -> {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(session.getDate());
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);
                Date date = calendar.getTime();
                if (date.after(new Date())){
                    Util.showPopup(getActivity(),  R.string.EDIT_SESSION_CANNOT_SELECT_FUTURE_DATES);
                }else{
                    session.setCreatedAt(Util.getDateString(date));
                    showSessionDate();
                }
            };

            CalendarDatePickerDialog dialogFragment = CalendarDatePickerDialog.newInstance(listener
                    , sessionDate.get(Calendar.YEAR)
                    , sessionDate.get(Calendar.MONTH)
                    , sessionDate.get(Calendar.DAY_OF_MONTH));
            dialogFragment.show(getActivity().getSupportFragmentManager(), null);

        });

        // Replaces only hour and minute; seconds and milliseconds from the old date remain. A time
        // later than now is rejected the same way as in the date picker.
        txtTimeValue.setOnClickListener(v -> {

            Calendar sessionDate = Calendar.getInstance();
            sessionDate.setTime(session.getDate());
            RadialTimePickerDialog dialog = new RadialTimePickerDialog();
            dialog.setStartTime(sessionDate.get(Calendar.HOUR_OF_DAY),sessionDate.get(Calendar.MINUTE));
            dialog.setOnTimeSetListener(new RadialTimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(session.getDate());
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    Date date = calendar.getTime();
                    if (date.after(new Date())){
                        Util.showPopup(getActivity(),  R.string.EDIT_SESSION_CANNOT_SELECT_FUTURE_DATES);
                    }else{
                        session.setCreatedAt(Util.getDateString(date));
                        showSessionDate();
                    }
                }
            });
            dialog.show(getChildFragmentManager(), null);
        });

        // Builds two wheels: hours 0 to 5 and minutes 0 to 55 in steps of 5. For a total of 1.5
        // the hours wheel starts at (int) 1.5 = 1 and the minutes wheel at the part after the
        // colon in float2time's output.
        durationField.setOnClickListener(v -> {
            float duration = session.getTotalTime();
            List<MultipleNumberPicker.DataSource> dataSources = new ArrayList<>();
            MultipleNumberPicker.DataSource hoursWheel = new MultipleNumberPicker.DataSource();
            hoursWheel.maxValue = 5;
            hoursWheel.minValue = 0;
            hoursWheel.initialValue = (int) duration;
            hoursWheel.currentValue = (int) duration;
            MultipleNumberPicker.DataSource minutesWheel = new MultipleNumberPicker.DataSource();
            minutesWheel.maxValue = 55;
            minutesWheel.minValue = 0;
            minutesWheel.initialValue = Integer.valueOf(Util.float2time(duration).split(":")[1]);
            minutesWheel.currentValue = minutesWheel.initialValue;
            minutesWheel.stepSize = 5;
            dataSources.add(hoursWheel);
            dataSources.add(minutesWheel);

            // Closes an open wave picker first; popBackStack removes the top entry, which is that
            // picker's transaction because each picker is added with addToBackStack.
            if (waveSizeNumberPickerDialog != null &&  waveSizeNumberPickerDialog.isAdded()){
                getChildFragmentManager().popBackStack();
            }

            // Skips adding a second copy while the duration picker is already showing.
            if (durationNumberPickerDialog == null ||  !durationNumberPickerDialog.isAdded()) {
                durationNumberPickerDialog = MultipleNumberPickerDialog.create(dataSources);
                durationNumberPickerDialog.setOnValueSelectedListener(SessionNewFragment.this);
                getChildFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.bottom_to_top,R.anim.top_to_bottom,R.anim.bottom_to_top,R.anim.top_to_bottom)
                        .add(R.id.session_new_pickerContainer, durationNumberPickerDialog, DURATION_PICKER_DIALOG_TAG)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // "ft" gives one wheel of whole feet, 0 to 26; "m" gives a metres wheel, 0 to 7, and a
        // tenths wheel, 0 to 9. These matches are exact, unlike the case-insensitive "m" checks
        // elsewhere, and any other unit opens a picker with no wheels.
        wavesField.setOnClickListener(v -> {
            List<MultipleNumberPicker.DataSource> dataSources = new ArrayList<>();
            MultipleNumberPicker.DataSource mdsSurf = null;
            float wzSize = session.getWaveSize();

            if ("ft".equals(heightUnit)) {
                mdsSurf = new MultipleNumberPicker.DataSource();
                mdsSurf.maxValue = 26;
                mdsSurf.minValue = 0;
                mdsSurf.currentValue = Math.round(TempUtils.m2ft(wzSize));
                mdsSurf.initialValue = mdsSurf.currentValue;
                dataSources.add(mdsSurf);
            } else if ("m".equals(heightUnit)) {
                // Splits the stored size into whole metres and tenths: 1.5 gives m = 1 and dm =
                // (int) (15 % 10) = 5.
                int m = (int) wzSize;
                int dm = (int) ((wzSize * 10) % 10);
                MultipleNumberPicker.DataSource metresWheel = new MultipleNumberPicker.DataSource();
                metresWheel.maxValue = 7;
                metresWheel.minValue = 0;
                metresWheel.currentValue = m;
                metresWheel.initialValue = m;
                MultipleNumberPicker.DataSource tenthsWheel = new MultipleNumberPicker.DataSource();
                tenthsWheel.maxValue = 9;
                tenthsWheel.minValue = 0;
                tenthsWheel.currentValue = dm;
                tenthsWheel.initialValue = dm;
                dataSources.add(metresWheel);
                dataSources.add(tenthsWheel);
            }
            if (durationNumberPickerDialog != null &&  durationNumberPickerDialog.isAdded()){
                getChildFragmentManager().popBackStack();
            }

            if (waveSizeNumberPickerDialog == null ||  !waveSizeNumberPickerDialog.isAdded()) {
                waveSizeNumberPickerDialog = MultipleNumberPickerDialog.create(dataSources);
                waveSizeNumberPickerDialog.setOnValueSelectedListener(SessionNewFragment.this);
                getChildFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.bottom_to_top,R.anim.top_to_bottom,R.anim.bottom_to_top,R.anim.top_to_bottom)
                        .add(R.id.session_new_pickerContainer, waveSizeNumberPickerDialog, WAVE_SIZE_PICKER_DIALOG_TAG)
                        .addToBackStack(null)
                        .commit();
            }
        });


        // The current wind id goes out so the picker can start on it; the choice returns under
        // REQUEST_CODE_WIND_DIRECTION.
        windField.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SessionWind.class);
            intent.putExtra("EXTRA_WIND_ID", session.getWindId());
            startActivityForResult(intent, REQUEST_CODE_WIND_DIRECTION);
        });

        weatherField.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SessionWeather.class);
            startActivityForResult(intent, REQUEST_CODE_WEATHER);
        });

        boardField.setOnClickListener(v -> {
            Intent intent = QuiverIntentFactory.createIntentForQuiverFromSession(currentProfile);
            startActivityForResult(intent, REQUEST_CODE_QUIVER);
        });

        // The current friends go out as a parcelable list, which assumes getFriends returns an
        // ArrayList; the picked friends come back under REQUEST_CODE_FRIENDS.
        friendsField.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FriendsSessions.class);
            intent.putExtra("PROFILE", currentProfile);
            if(session.getFriends()!=null) {
                intent.putParcelableArrayListExtra("FRIENDS", (ArrayList<? extends Parcelable>) session.getFriends());
            }
            startActivityForResult(intent, REQUEST_CODE_FRIENDS);
        });

        // The chrono screen receives the current total time and returns an updated TOTAL_TIME.
        imgStartChrono.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SessionInProgress.class);
            intent.putExtra("TOTAL_TIME", session.getTotalTime());
            startActivityForResult(intent, REQUEST_CODE_CHRONO);
        });
    }

    /**
     * Offline path: sends a one-element batch, adopts the first returned session, queues an
     * AddSessionWorker job for its id and tells the host. Any exception in the success branch,
     * such as an empty response list, is only logged and the host is not notified.
     */
    private void saveJobSession() {
        session.userId = currentProfile.getUser().getId();
        sessionRepository.saveSessions(Collections.singletonList(session), currentProfile.getUserId(), new ResponseListener<List<Session>>() {
            @Override
            public void responseSuccessful(List<Session> response) {
                try {
                    session.id = response.get(0).id;
                    session = response.get(0);

                    Log.e("SessionNewFragment:", response.get(0).toString());
                    if (surfSession != null) {
                        if (session.getSpot()!=null ) surfSession.spot_id = session.getSpot().id;
                        // Casting truncates the hours, so a total of 1.75 hours stores 1.
                        surfSession.time = (int) session.getTotalTime();
                    }
                    AddSessionWorker.createWork(session.id);
                    sessionSavedListener.sessionSaved();
                } catch (Exception e) {
                    Log.e("SessionNewFragment:", "", e);
                }
            }

            @Override
            public void responseFailed(APIError errorMessage) {
                // Re-enables the form, shows a toast and reports the error through sendFeedback
                // and Crashlytics.
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);
                Toast.makeText(getContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                userRepository.sendFeedback(SessionNewFragment.this.getClass().getName(), errorMessage.toString(), 3);
                Crashlytics.log("SessionNewFragment:" + errorMessage.toString());
            }
        });
    }

    /**
     * Shows the spinner and disables the form while the update runs. New media is uploaded after a
     * successful update; that path ends in checkIfFinish, which continues into saveWaves, while an
     * update with no new media notifies the host at once.
     */
    private void updateSession() {
        refreshLayout.setRefreshing(true);
        ViewGroupDisabler.disableViewGroup(rootView);
        Log.e("Session", "wave:" + session.getWaveSize());

        sessionRepository.updateSession(session, currentProfile.getUserId(), new ResponseListener<Session>() {
            @Override
            public void responseSuccessful(Session response) {
                ViewGroupDisabler.enableViewGroup(rootView);
                refreshLayout.setRefreshing(false);

                if (uploadPhoto) {
                    uploadImage(response);
                } else {
                    sessionSavedListener.sessionSaved();
                }
            }

            @Override
            public void responseFailed(APIError errorMessage) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);
                Toast.makeText(getContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the session on the server and adopts the returned object, whose id the later steps
     * stamp onto waves, paddlings and the upload service. With media queued the uploads run first
     * and checkIfFinish continues the chain; otherwise it goes straight to saveWaves, then
     * savePaddlings, then uploadSurfInBackground.
     */
    private void sendSession() {
        refreshLayout.setRefreshing(true);
        session.userId = currentProfile.getUser().getId();
        sessionRepository.saveSession(session, currentProfile.getUserId(), new ResponseListener<Session>() {
            @Override
            public void responseSuccessful(Session response) {
                Log.e("new",response.toString());
                session.id = response.id;
                session = response;
                ViewGroupDisabler.enableViewGroup(rootView);
                refreshLayout.setRefreshing(false);

                if (surfSession != null) {
                    // Keeps the tracked data pointing at the saved session's spot and whole-hour
                    // duration.
                    surfSession.spot_id = session.getSpot().id;
                    surfSession.time = (int) session.getTotalTime();
                }

                if (images != null && images.size() > 0) {
                    uploadImage(response);
                } else {
                    refreshLayout.setRefreshing(false);
                    saveWaves();
                }
            }

            @Override
            public void responseFailed(APIError errorMessage) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);
                Toast.makeText(getContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                userRepository.sendFeedback(SessionNewFragment.this.getClass().getName(), errorMessage.toString(), 3);
                Crashlytics.log("SessionNewFragment:" + errorMessage.toString());
            }
        });
    }

    /**
     * Stamps every wave with the new session id before sending; with no waves it moves straight on
     * to paddlings. A failure ends the chain on the form with an error toast, and the host is not
     * notified.
     */
    private void saveWaves() {
        if (surfSession != null && surfSession.waves != null && surfSession.waves.size() > 0) {
            for (Wave w : surfSession.waves) {
                w.session_id = session.id;
            }
            Log.e("SessionNewFragment", "uploading waves=" + surfSession.waves);

            glassyZoneRepository.saveWaves(surfSession.waves, new ResponseListener<List<Wave>>() {
                @Override
                public void responseSuccessful(List<Wave> response) {
                    savePaddlings();
                }

                @Override
                public void responseFailed(APIError errorMessage) {
                    ViewGroupDisabler.enableViewGroup(rootView);
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                    userRepository.sendFeedback(SessionNewFragment.this.getClass().getName(), errorMessage.toString(), 3);
                    Crashlytics.log("SessionNewFragment:" + errorMessage.toString());
                }
            });
        } else {
            savePaddlings();
        }
    }

    /**
     * Same pattern as saveWaves for paddlings. On failure, feedback is sent twice, once under the
     * class name and once under a fixed name.
     */
    private void savePaddlings() {
        if (surfSession != null && surfSession.paddlings != null && surfSession.paddlings.size() > 0) {
            for (Paddling p : surfSession.paddlings) {
                p.session_id = session.id;
            }
            glassyZoneRepository.savePaddling(surfSession.paddlings, new ResponseListener<List<Paddling>>() {
                @Override
                public void responseSuccessful(List<Paddling> response) {
                    ViewGroupDisabler.enableViewGroup(rootView);
                    refreshLayout.setRefreshing(false);
                    uploadSurfInBackground();
                }

                @Override
                public void responseFailed(APIError errorMessage) {
                    ViewGroupDisabler.enableViewGroup(rootView);
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                    userRepository.sendFeedback(SessionNewFragment.this.getClass().getName(), errorMessage.toString(), 3);
                    Crashlytics.log("SessionNewFragment:" + errorMessage.toString());
                    userRepository.sendFeedback("SessionsNewFragment", errorMessage.toString(), 3);
                }
            });
        } else {
            uploadSurfInBackground();
        }
    }

    /**
     * Hands the session id to the upload service and notifies the host immediately, without
     * waiting for the service.
     */
    private void uploadSurfInBackground() {
        Intent intent = new Intent(getContext(), UploadSurfIntentService.class);
        intent.putExtra("session_id", session.getId());
        getActivity().startService(intent);
        sessionSavedListener.sessionSaved();
    }

    /**
     * Starts one upload per path without waiting for the others; each success adds the returned
     * resource to the session. Every completion, success or failure, calls checkIfFinish, which
     * continues the chain once the list is empty.
     */
    private void uploadImage(Session response) {
        for(final String path : images){
            refreshLayout.setRefreshing(true);
            Log.e("KK", "uploading path=" + path);
            if (path != null) {
                sessionRepository.uploadImage(response.getId(), Util.getMimeType(path), new File(path), new ResponseListener<SessionResource>() {
                    @Override
                    public void responseSuccessful(SessionResource sessionResource) {
                        refreshLayout.setRefreshing(false);
                        session.getResources().add(sessionResource);
                        checkIfFinish(path);
                    }

                    @Override
                    public void responseFailed(APIError errorMessage) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                        userRepository.sendFeedback(SessionNewFragment.this.getClass().getName(), errorMessage.toString(), 2);
                        Crashlytics.log("SessionNew:" + errorMessage.toString());
                        checkIfFinish(path);
                    }
                });
            }
        }
    }

    /**
     * The local file is deleted after its upload, whether or not the upload succeeded.
     */
    private void checkIfFinish(String path) {
        deleteTempFile(path);
        images.remove(path);
        // The list reaches zero only after every upload has finished, succeeded or failed, so the
        // chain does not continue while any upload is still outstanding.
        if(images.size()==0){
            // updateResources runs only when media was added in this screen.
            if(uploadPhoto) sessionRepository.updateResources(session);
            saveWaves();
        }
    }

    /**
     * A failed delete is ignored; File.delete reports failure by returning false.
     */
    private void deleteTempFile(String path) {
        try{
            File file = new File(path);
            file.delete();
        }catch (Exception e){

        }
    }

    /**
     * In edit mode with a photo, deletes the first resource from the server and empties the
     * session's resource list.
     */
    private void cleanOldPhotosifNeeded() {
        if (isEdit && session.getFirstPhoto() != null) {
            deletePhotoFromServer((SessionResource) session.getResources().get(0));
            session.setResources(new ArrayList<>());
        }
    }

    /**
     * The dialog's OK starts the Facebook login through glFacebookLogin.
     */
    private void showFacebookIsNotConnectedAdvice() {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(0, R.string.UTILS_NOT_CONNECTED_TO_FACEBOOK_TEXT);
        alert.setShowCancelButton(true);
        alert.setOptionListener(new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                glFacebookLogin.login();
            }

            @Override
            public void cancelPressed() {
            }
        });
    }

    /**
     * Offers to connect; OK starts the Twitter authorization.
     */
    private void showTwitterIsNotConnectedAdvice() {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(0, R.string.UTILS_NOT_CONNECTED_TO_TWITTER_TEXT);
        alert.setShowCancelButton(true);
        alert.setOptionListener(new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                connectToTwitter();
            }

            @Override
            public void cancelPressed() {
            }
        });
        alert.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Records the client's request code so onActivityResult recognises the Twitter result; the
     * client also receives every activity result. A successful authorization saves the Twitter
     * preferences.
     */
    public void connectToTwitter() {
        client = new TwitterAuthClient();
        REQUEST_CODE_TWITTER = client.getRequestCode();
        client.authorize(getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                GLTwitterUtils.savePrefences(sharedPreferences);
            }

            @Override
            public void failure(TwitterException exception) {
                Toast.makeText(getContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                Log.e("LOGIN TWITTER", "Error login twitter", exception);
            }
        });
    }

    /**
     * Both fonts come from the shared Typefaces cache by asset path.
     */
    private void setTypefaces() {
        Typeface regularTypeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        Typeface fontLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

        txtPhotoTitle.setTypeface(fontLight);
        txtDateTitle.setTypeface(fontLight);
        txtDateValue.setTypeface(fontLight);
        txtTimeValue.setTypeface(fontLight);
        txtConditions.setTypeface(regularTypeface);
        txtRatingTitle.setTypeface(fontLight);
        txtComments.setTypeface(regularTypeface);
        editComments.setTypeface(fontLight);
        btnSave.setTypeface(fontLight);
    }

    /**
     * The host activity must implement SessionSavedListener, or the cast throws ClassCastException
     * on attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.sessionSavedListener = (SessionSavedListener) getActivity();
    }

    /**
     * Every result first goes to the Facebook and Twitter helpers when they exist, then is
     * dispatched here by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("img", "onactivity");

        if(glFacebookLogin!=null) glFacebookLogin.onActivityResult(requestCode, resultCode, data);
        if (client != null) client.onActivityResult(requestCode, resultCode, data);

        // Because this check comes first, a request code equal to the Twitter client's code never
        // reaches the switch below.
        if(requestCode==REQUEST_CODE_TWITTER){ }
        else if(requestCode==REQUEST_VIDEO_CAPTURE){
            // The result code is not checked; any result with data has its media paths queued and
            // marks uploadPhoto.
            if (data != null) {
                data.getData();
                images.addAll(ImageRetriever.getImages(getContext(), data));
                Log.e("KK", "images video=" + images.size());
                Log.e("KK", "images video=" + images);
                uploadPhoto=true;
                showPhotos();
            }
        }else if (requestCode == REQUEST_CODE_FACEBOOK) {}
        else {
            switch (requestCode) {
                // The returned board replaces the session's equipment.
                case REQUEST_CODE_QUIVER:
                    if (data != null) {
                        EquipmentItem board = data.getParcelableExtra("EXTRA_BOARD");
                        session.setEquipment(board);
                        showEquipmentInfo(board);
                    }
                    break;

                case REQUEST_CODE_SPOTS_SEARCH:
                    if (data != null) {
                        Spot spot = data.getParcelableExtra("EXTRA_SPOT");
                        // surfSession's spot_id is updated first so that showSpotInfo, run by both
                        // calls below, fetches the chosen spot instead of the tracked one.
                        // fillData then redraws the whole form.
                        if (surfSession != null && spot != null) surfSession.spot_id = spot.id;
                        setSpotAndForecastValues(spot);
                        fillData();
                    }
                    break;

                case REQUEST_CODE_TAKE_PICTURE:
                    if (resultCode == Activity.RESULT_OK) {
                        // The camera writes to one fixed path, so the file is renamed to
                        // "<millis>_<name>" in the same folder; a later capture then cannot
                        // overwrite a queued file. If the rename fails the fixed path is queued
                        // instead.
                        File taken = new File(MyApplication.PATH_FOR_SESSION_IMAGE);
                        File photo = new File(taken.getParentFile(), System.currentTimeMillis() + "_" + taken.getName());
                        String photoPath = taken.renameTo(photo) ? photo.getAbsolutePath() : MyApplication.PATH_FOR_SESSION_IMAGE;
                        setSessionPhotoFromCameraOrGallery(photoPath);
                        uploadPhoto = true;
                        images.add(photoPath);
                        showPhotos();
                    }
                    break;

                case REQUEST_CODE_SELECT_PICTURE:
                    Log.e("KK", "back from gallery");
                    if (data != null) {
                        List<String> results = ImageRetriever.getImages(getActivity(), data);
                        Log.e("KK", "images=" + results.size());
                        Log.e("KK", "images=" + results);
                        // Copying runs on an io thread and the paths are added on the main thread.
                        // The queued paths are the ones saveTempImages returns, given the cache
                        // directory, not the picked originals, and checkIfFinish deletes them
                        // after upload.
                        Observable.fromCallable(() -> ImageUtils.saveTempImages(results, getActivity().getCacheDir().getAbsolutePath()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DisposableObserver<List<String>>() {
                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the queue is left unchanged and a popup
                                        // reports the error.
                                        Util.showPopup(getActivity(), R.string.UTILS_ERROR_UPLOADING_PHOTO);
                                    }

                                    @Override
                                    public void onNext(List<String> list) {
                                        images.addAll(list);
                                        uploadPhoto = true;
                                        Log.e("KK", "images=" + list);
                                        showPhotos();
                                    }
                                });
                    }
                    break;

                case REQUEST_CODE_FRIENDS:
                    if (data != null) {
                        // The picked friends replace the session's list and the friends field is
                        // redrawn.
                        ArrayList<Friend> friendArrayList = (ArrayList<Friend>) data.getSerializableExtra("FRIENDS");
                        session.setFriends(friendArrayList);
                        showFriendsInfo();
                    }
                    break;

                case REQUEST_CODE_WIND_DIRECTION:
                    if (data != null) {
                        // A missing extra falls back to id 1; the weather case below does the
                        // same.
                        int windId = data.getIntExtra("EXTRA_WIND_ID", 1);
                        session.setWindId(windId);
                        windField.setText(SessionUtil.getWindString(getContext(), session.getWindId()));
                    }
                    break;

                case REQUEST_CODE_WEATHER:
                    if (data != null) {
                        int weatherId = data.getIntExtra("EXTRA_WEATHER_ID", 1);
                        session.setWeatherId(weatherId);
                        weatherField.setText(SessionUtil.getWeatherString(getContext(), session.getWeatherId()));
                    }
                    break;

                case REQUEST_CODE_CHRONO:
                    if (data != null) {
                        // The chrono returns total time in the same hours scale the session uses;
                        // a missing extra gives 0.
                        float time = data.getFloatExtra("TOTAL_TIME", 0);
                        session.setTotalTime(time);
                        showSessionTime();
                    }
                    break;
            }
        }
    }

    /**
     * The host implements this. It fires at the end of the save chain, after an offline job is
     * queued, and from the menu's left button.
     */
    public interface SessionSavedListener {
        void sessionSaved();
    }

    /**
     * Pushes pending paths and server resources to the adapter. An empty list is not pushed, so
     * the adapter keeps what it last received.
     */
    private void showPhotos() {
        if (images != null && images.size() > 0) {
            mediaAdapter.setImages(images);
        }
        if (session.getResources() != null && session.getResources().size() > 0) {
            mediaAdapter.setResources(session.getResources());
        }
    }

    /**
     * Must be set before the onResume profile callback for its metrics to be copied; its spot_id
     * is read by showSpotInfo at any later time.
     */
    public void setSurfSession(SurfData surfSession) {
        this.surfSession = surfSession;
    }

    /**
     * Copies the tracked metrics into the new session.
     */
    private void setSurfData() {
        session.setMaxSpeed((int) surfSession.max_speed);
        session.setDistanceSurf(surfSession.distance_surf);
        session.setDistancePaddling(surfSession.distance_paddling);
        session.setMaxWaveDistance(surfSession.max_wave_distance);
        session.setTimeInactive(surfSession.time_inactive);
        session.setTimeSurfing(surfSession.time_surfing);
        session.setTimePaddling(surfSession.time_paddling);
        session.setSurfTime(surfSession.time);
        session.setSurfTimestamp(surfSession.timestamp);
        session.setSurfFinished(surfSession.finished_at);
        session.setWavesNum(surfSession.waves_num);

        // The timestamp is in seconds and is multiplied by 1000 for Date's milliseconds.
        if(surfSession!=null && surfSession.timestamp > 0) session.setCreatedAt(Util.getDateString(new Date(surfSession.timestamp * 1000)));
        if(surfSession!=null && surfSession.time > 0) {
            // Seconds become hours: 5400 / 3600 = 1.5.
            float time = surfSession.time / 3600F;
            session.setTotalTime(time);
        }
    }

    @Override
    public void facebookLoginFinished(boolean logged) {
    }

    @Override
    public void userCancelledPermissionsRequest() {
    }

    /**
     * Appends a path to the upload queue and redraws, creating the list if needed.
     */
    private void changePhoto(String path) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(path);
        showPhotos();
    }

    /**
     * All three entries share a group and an item id and differ only by title, so
     * onContextItemSelected tells them apart by comparing titles.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        switch (v.getId()) {
            case R.id.session_new_photos_recyclerview:
                menu.add(MENU_CAMERA, R.id.session_new_buttonPhoto, 0, getString(R.string.UTILS_CAMERA));
                menu.add(MENU_CAMERA, R.id.session_new_buttonPhoto, 0, getString(R.string.UTILS_GALLERY));
                menu.add(MENU_CAMERA, R.id.session_new_buttonPhoto, 0, getString(R.string.UTILS_VIDEO));
                break;
        }
    }

    /**
     * Camera and gallery run through permission helpers that call functionCamera or
     * functionGallery and return true; the video choice starts capture and falls through to return
     * false.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() != -1) {
            if (item.getGroupId() == MENU_CAMERA) {
                if (item.getTitle().toString().equals(getString(R.string.UTILS_CAMERA))) {
                    Toast.makeText(getContext(), getString(R.string.UTILS_FILE_SIZE_ADVICE_TEXT), Toast.LENGTH_LONG).show();
                    ImageRetriever.configureCameraPermissions(() -> functionCamera(), getActivity());
                    return true;
                } else if (item.getTitle().toString().equals(getString(R.string.UTILS_GALLERY))) {
                    Toast.makeText(getContext(), getString(R.string.UTILS_FILE_SIZE_ADVICE_TEXT), Toast.LENGTH_LONG).show();
                    ImageRetriever.configureGalleryPermissions(() -> functionGallery(), getActivity());
                    return true;
                }else if (item.getTitle().toString().equals(getString(R.string.UTILS_VIDEO))) {
                    functionVideo();
                }
            }
        }
        return false;
    }

    /**
     * In edit mode OK deletes the resource on the server and drops it from the session. Outside
     * edit mode OK only redraws the strip, and the resource stays in the session.
     */
    private void showDeletePhotoDialog(SessionResource resource) {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(0, R.string.UTILS_CONFIRM_DELETE_PHOTO_TEXT);
        alert.setShowCancelButton(true);
        alert.setOptionListener(new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                if(isEdit) {
                    deletePhotoFromServer(resource);
                    session.getResources().remove(resource);
                }
                showPhotos();
            }

            @Override
            public void cancelPressed() {
            }
        });
        alert.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * The request's outcome is ignored.
     */
    private void deletePhotoFromServer(SessionResource resource) {
        if (resource != null) {
           sessionRepository.removeImageFromRemote(resource, new ResponseListener<Void>() {
                @Override
                public void responseSuccessful(Void response) {

                }

                @Override
                public void responseFailed(APIError errorMessage) {

                }
            });
        }
    }

    /**
     * The photo lands at the fixed session image path, which the REQUEST_CODE_TAKE_PICTURE case
     * then renames.
     */
    public void functionCamera() {
        ImageRetriever.functionCamera(MyApplication.PATH_FOR_SESSION_IMAGE, REQUEST_CODE_TAKE_PICTURE, getActivity());
    }

    /**
     * Capture is limited to 10 seconds and starts only if an app can handle the intent; otherwise
     * nothing happens.
     */
    public void functionVideo(){
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        int limit = 10;//in seconds
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limit);
        if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
    }

    public void functionGallery() {
        ImageRetriever.functionGallery(REQUEST_CODE_SELECT_PICTURE, getActivity(), true);
    }

    private void createGLFacebookLogin() {
    }

    private void setSessionPhotoFromCameraOrGallery(String path) {

    }

    /**
     * Tells the pickers apart by tag. Wave: one value is whole feet, two values are metres plus
     * tenths, so [1, 5] gives 1.5; with a feet profile the value is converted to metres before
     * storing, and any other count keeps the old size. Duration: two values become "HH:MM", so [1,
     * 30] gives "01:30", which time2float turns into the stored hours.
     */
    @Override
    public void onValueSelected(List<Integer> values, MultipleNumberPickerDialog dialog) {
        if (values != null) {
            String tag = dialog.getTag();
            if (WAVE_SIZE_PICKER_DIALOG_TAG.equals(tag)) {
                float wzSize = session.getWaveSize();
                if (values.size() == 1) {
                    wzSize = values.get(0);
                } else if (values.size() == 2) {
                    wzSize = values.get(0) + values.get(1)/10F;
                }

                if ("ft".equalsIgnoreCase(currentProfile.getHeightUnit())) {
                    wzSize = TempUtils.ft2m(wzSize);
                }

                session.setWaveSize(wzSize);
                Log.e("WZ", "size=" + wzSize);
                showWavesValues();
            } else {
                if (DURATION_PICKER_DIALOG_TAG.equals(tag)) {
                    if (values.size() == 2) {
                        float duration = Util.time2float(String.format("%02d:%02d", values.get(0), values.get(1)));
                        session.setTotalTime(duration);
                        showSessionTime();
                    }
                }
            }
        }
    }
}
