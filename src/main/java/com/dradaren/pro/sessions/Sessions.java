/*
 * Shows a scrollable history of surf sessions for either the signed-in user or a profile passed in
 * the intent. onCreate wires the views and then asks for the current profile. When that arrives,
 * intent extras may replace the user. Sessions are then read in one go for the signed-in user, or
 * fetched from the remote service in pages of SESSION_LIMIT for anyone else. Each result goes into
 * `sessions`, is regrouped by month into `sessionsWithHeaders`, and is rendered by
 * SessionsAdapter. The adapter puts a stats row above the list and can add a spacer row below it.
 * The refresh gesture, scroll paging, row clicks and the graph button all work from the same
 * `sessions`, `user`, `offset` and `isLoading` state.
 */
package com.dradaren.pro.sessions;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.GlassyZoneUtils;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.Stats;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.timeline.AlertInfoView;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.text.WordUtils;

public class Sessions extends GLBaseActivity {

    /**
     * Page size sent to the remote query and added to `offset` after each page. Scroll paging also
     * waits until the list holds at least this many rows.
     */
    private static final int SESSION_LIMIT = 20;
    /**
     * Request code for the session detail screen; onActivityResult only passes results on to the
     * superclass.
     */
    private static final int OPEN_DETAIL_SESSION = 2;
    /**
     * Shared calendar used to pull the month and year out of session dates. In
     * createListWithHeaders each setTime is followed at once by the reads that depend on it.
     */
    private static Calendar CALENDAR = Calendar.getInstance();

    @Inject
    SessionRepository sessionRepository;
    @Inject
    UserRepository userRepository;

    private BasicMenu basicMenu;
    private GLSwipeRefreshLayout refreshLayout;
    private RecyclerView listViewSessions;
    private SessionsAdapter adapter;
    private AlertInfoView alertNoSessions;
    /**
     * Raw sessions in the order the repository returned them; remote pages are appended here.
     */
    private ArrayList<Session> sessions = new ArrayList<>(SESSION_LIMIT);
    /**
     * The rendered list: a flattened mix of SessionHeader month labels and Session rows that is
     * rebuilt from `sessions` on every showSessions call.
     */
    private List<Object> sessionsWithHeaders = new ArrayList<>();
    private Profile user;

    private boolean comesFromProfile = false;
    private boolean footerAdded;
    /**
     * True while a remote page request is in flight, so the scroll listener does not send a second
     * request for the same offset.
     */
    private boolean isLoading;
    private boolean isLastPage;
    private String origin;
    /**
     * Start index of the next remote page. Resetting it to zero makes the next request fetch the
     * first page again.
     */
    private int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_sessions);

        // Views are looked up first because the refresh, adapter and click setup all dereference
        // them. loadProfile runs last, since its callback fills the list through them.
        recoverComponents();
        configureRefreshLayout();
        configureAdapter();
        setEvents();
        loadProfile();
    }

    private void loadProfile() {
        // Sessions are loaded only from the success callback. If the profile request fails, `user`
        // stays null and the list stays empty.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                user = response;
                // A "USER" extra replaces the fetched profile, so the screen then shows that
                // user's sessions and isYou reflects that user.
                retrieveExtras();
                configureNavigationBar();
                offset = 0;
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    private void recoverComponents() {
        alertNoSessions = findViewById(R.id.sessions_noSessionsAlert);
        basicMenu = findViewById(R.id.sessions_menu);
        listViewSessions = findViewById(R.id.sessions_loadMorelistView);
        refreshLayout = findViewById(R.id.sessions_refreshLayout);
    }

    private void configureRefreshLayout() {
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(
                () -> {
                        // A pull to refresh restarts paging from the first page and replaces the
                        // list instead of appending to it. The current user's list is reloaded whole.
                        isLastPage = false;
                        offset = 0;
                        // The null check covers a pull to refresh that starts before the profile
                        // callback has set `user`; without it, isYou would dereference null.
                        if (user != null && isYou())
                            retrieveSessionsFromDatabase();
                        else
                            retrieveSessionsFromService(true);
                }
        );
    }

    private void configureAdapter() {
        adapter = new SessionsAdapter(this);
        listViewSessions.setAdapter(adapter);
        // Orientation value 1 is a vertical list, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                1, false);
        listViewSessions.setLayoutManager(layoutManager);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Spacing is scaled by the font density and truncated to whole pixels. For example, a
        // scaledDensity of 2.5 gives 40 px below each row and 20 px on each side.
        listViewSessions.addItemDecoration(
                new VerticalSpaceItemDecoration(16 * metrics.scaledDensity, 8 * metrics.scaledDensity));
        listViewSessions.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        // Loads the next page when the last row is visible and no request or end
                        // of list blocks it. For example, with 20 rows, the first visible at 14
                        // and 6 on screen, 14 + 6 >= 20 triggers a load.
                        if (!isLoading && !isLastPage) {
                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                    && firstVisibleItemPosition >= 0 && totalItemCount >= SESSION_LIMIT) {
                                // Only other users' lists are paged; the signed-in user's sessions
                                // always arrive whole from getMySessions.
                                if (!isYou())
                                    retrieveSessionsFromService(false);
                            }
                        }
                    }
                }
        );
    }

    private void setEvents() {
        adapter.setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void itemClicked(int position) {
                        // The adapter passes its position minus one, so this is an index into
                        // sessionsWithHeaders. Index 0 is always a month header, -1 is the stats
                        // row, and size() is the footer, so none of these open a detail screen.
                        if (position > 0 && position < sessionsWithHeaders.size() ) {
                            if (sessionsWithHeaders.get(position) instanceof Session) {
                                Session sessionPos = (Session) sessionsWithHeaders.get(position);
                                // Numbers a session by counting from the end of `sessions`. With 5
                                // sessions, a match at index 0 is number 5, a match at index 4 is
                                // number 1, and no match gives 0.
                                int sessionNumber = getSessionPosition(sessionPos);
                                Intent sessionIntent = SessionIntentFactory.createIntentForSessionDetailFromList(sessionPos, user.getUserId(), sessionNumber);
                                startActivityForResult(sessionIntent, OPEN_DETAIL_SESSION);
                            }
                        }
                    }
                    private int getSessionPosition(Session s) {
                        int total = sessions.size();
                        for (int index = 0; index < total; index++) {
                            if (sessions.get(index).getId() == s.getId()) {
                                return total - index;
                            }
                        }
                        return 0;
                    }

                }
        );
    }

    private void retrieveExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is read only if present, so absent keys keep the fetched profile,
            // `comesFromProfile` false and `origin` null.
            if (extras.containsKey("USER"))
                user = extras.getParcelable("USER");
            if (extras.containsKey("EXTRA_COMES_FROM_PROFILE"))
                comesFromProfile = extras.getBoolean("EXTRA_COMES_FROM_PROFILE");
            if (extras.containsKey("EXTRA_ORIGIN"))
                origin = extras.getString("EXTRA_ORIGIN");
        }

        // Runs after the extras are read, so the load uses whichever user won.
        loadUser();
    }

    private View.OnClickListener leftButtonListener = v -> finish();

    /**
     * Opens the landscape view. The session list is handed to it through shared preferences rather
     * than the intent.
     */
    private View.OnClickListener rightButtonGraphListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Sessions.this, SessionsLandscapeActivity.class);
            saveUserSessionsInPreferences();
            startActivity(intent);
        }

        private void saveUserSessionsInPreferences() {
            List<Session> tempSessions = new ArrayList<Session>();
            tempSessions.addAll(sessions);
            // Works on a copy, so reversing it leaves the on-screen `sessions` order unchanged.
            Collections.reverse(tempSessions);

            String userSessionString = JSONReader.gson.toJson(tempSessions);
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Sessions.this);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(SessionLandscapeFragment.PREFERENCES_SESSIONS, userSessionString);
            // apply updates the in-memory preferences immediately, so the landscape screen can
            // read the value even though the disk write happens in the background.
            editor.apply();
        }
    };

    private void configureNavigationBar() {
        // Both branches show the graph button only when there are sessions. For the signed-in
        // user, the secondary right button is also hidden, the right button's handler is cleared
        // when the list is empty, and a bottom spacer is added.
        if (isYou()) {
            basicMenu.setButtonLeftConfig(R.drawable.navbar_back, leftButtonListener);
            basicMenu.setButtonSecondaryRightInvisible();
            if (sessions.size() > 0) {
                basicMenu.setButtonRightConfig(R.drawable.navbar_graph, rightButtonGraphListener);
                basicMenu.setButtonRightVisible();
            } else {
                basicMenu.setButtonRightConfig(0, null);
                basicMenu.setButtonRightInvisible();
            }
            addFooterView();
        } else {
            basicMenu.setButtonLeftConfig(R.drawable.navbar_back, leftButtonListener);
            basicMenu.setButtonRightConfig(R.drawable.navbar_graph, rightButtonGraphListener);
            if (sessions.size() > 0) {
                basicMenu.setButtonRightVisible();
            } else {
                basicMenu.setButtonRightInvisible();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds a blank spacer of 100 dp as the last row. `footerAdded` makes this happen at most once
     * and tells the adapter to count and type the extra row.
     */
    private void addFooterView() {
        if (!footerAdded) {
            View footerView = new View(this);
            footerView.setMinimumHeight((int) (100 * getResources().getDisplayMetrics().density));
            adapter.addFooterView(footerView);
            footerAdded = true;
        }
    }

    /**
     * Starts the new-session screen and passes this class as the previous screen. When no origin
     * was supplied, the field is set to "sessions", so later calls reuse that value.
     */
    public void openNewSession() {
        Intent intent = new Intent(this, SessionNew.class);
        intent.putExtra("EXTRA_PREVIOUS_SCREEN", Sessions.class.getCanonicalName());
        if (origin == null || "".equals(origin)) {
            origin = "sessions";
        }
        intent.putExtra("EXTRA_ORIGIN", origin);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Runs the nav-bar back handler first (which calls finish), so the hardware back key
        // behaves like the on-screen back button, then passes on to the base class variant.
        basicMenu.getButtonLeft().performClick();
        super.onBackPressed(true);
    }

    /**
     * The signed-in user's list comes from getMySessions in one go; anyone else's starts with the
     * first remote page, clearing any earlier contents.
     */
    private void loadUser() {
        if (isYou()) {
            retrieveSessionsFromDatabase();
        } else {
            retrieveSessionsFromService(true);
        }
    }

    private void retrieveSessionsFromDatabase() {
        refreshLayout.setRefreshing(true);
        // Each success replaces the whole list rather than appending. A failure only stops the
        // spinner and keeps whatever was already shown.
        sessionRepository.getMySessions(user.getUser().getId(), -1, false, new ResponseListener<List<Session>>() {
            @Override
            public void responseSuccessful(List<Session> response) {
                sessions.clear();
                sessions.addAll(response);
                showSessions();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void retrieveSessionsFromService(boolean initialize) {
        // When offline nothing is requested, so `sessions` and the refresh state stay as they
        // were.
        if (Util.isOnline()) {
            loadSessions(initialize);
        }
    }

    private void loadSessions(boolean initialize) {
        // The flag and spinner are set before the null check. They are reset only from the request
        // callbacks.
        isLoading = true;
        refreshLayout.setRefreshing(true);
        if (user != null ) {
            sessionRepository.getRemoteSessions(user.getUser().getId(), isYou(), SESSION_LIMIT, offset, new ResponseListener<List<Session>>() {
                @Override
                public void responseSuccessful(List<Session> response) {
                    Log.e("Sessionsx", "sessiones:" + response.size());
                    // initialize is true for the first load and for pull to refresh, which replace
                    // the list. Scroll paging passes false, so new pages are appended.
                    if (initialize) {
                        sessions.clear();
                    }
                    sessions.addAll(response);
                    showSessions();
                    refreshLayout.setRefreshing(false);
                    isLoading = false;
                    // Advances by the page size rather than the number of results returned. For
                    // example, after two pages the next request starts at 40.
                    offset += SESSION_LIMIT;
                }

                @Override
                public void responseFailed(APIError error) {
                    refreshLayout.setRefreshing(false);
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Requires `user` to be set; callers reach this only after the profile or intent user is
     * assigned.
     */
    private boolean isYou() {
        return user.isYou();
    }

    /**
     * Reads a flag that defaults to true until setFirstLoadToFalse stores false under the same
     * key.
     */
    private boolean isFirstLoad() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("SESSIONS_FIRST_LOAD", true);
    }

    private void setFirstLoadToFalse() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SESSIONS_FIRST_LOAD", false);
        editor.apply();
    }

    private void showSessions() {
        // Refreshes the nav bar first so the graph button's visibility tracks whether any sessions
        // are present.
        configureNavigationBar();
        if (sessions.isEmpty()) {
            listViewSessions.setVisibility(View.GONE);
            // An empty list shows the no-sessions alert only on the signed-in user's own screen.
            // For other users the area is left blank.
            alertNoSessions.setVisibility(isYou() ? View.VISIBLE : View.GONE);
        } else {
            listViewSessions.setVisibility(View.VISIBLE);
            alertNoSessions.setVisibility(View.GONE);

            createListWithHeaders();

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a list with SessionHeader+Session objects ordered by date from most recent to oldest.
     * Assumes that the sessions are in ascending date order in the original List
     * object 'sessions'
     */
    private void createListWithHeaders() {
        // Groups each run of same-month sessions under one header and keeps the order of
        // `sessions`. For example, A, B in one month and C in the next give [header(t_A+t_B), A,
        // B, header(t_C), C].
        sessionsWithHeaders.clear();
        float monthTime = 0;
        if (sessions.size() > 0) {
            Session lastSession;
            Date lastElementDate;
            int numElem = sessions.size()-1;
            // Walks from the last element down to index 1 and compares each session with its
            // earlier neighbour. Index 0 has no neighbour and is handled after the loop.
            for (int ind = numElem; ind > 0; ind--) {

                // The preceding session's date is used as the term to compare
                lastElementDate = sessions.get(ind - 1).getDate();
                CALENDAR.setTime(lastElementDate);
                int prevSessionMonth = CALENDAR.get(Calendar.MONTH);
                int prevSessionYear = CALENDAR.get(Calendar.YEAR);

                // Retrieve the current session and its month
                Session lastList = sessions.get(ind);
                lastElementDate = lastList.getDate();
                CALENDAR.setTime(lastElementDate);
                int lastSessionMonth = CALENDAR.get(Calendar.MONTH);
                int lastSessionYear = CALENDAR.get(Calendar.YEAR);
                sessionsWithHeaders.add(lastList);
                monthTime += lastList.getTotalTime();

                // While walking backwards, a header is added after the sessions of its month. The
                // final reverse moves it in front of them.
                if ((lastSessionYear != prevSessionYear) || (lastSessionMonth != prevSessionMonth)) {
                    SessionHeader month = new SessionHeader();
                    month.date = DateUtils.showMonth(lastSessionMonth) + " " + lastSessionYear;
                    month.time = monthTime;
                    sessionsWithHeaders.add(month);
                    // The total restarts so the next header sums only its own month's sessions.
                    monthTime = 0;
                }
            }
            // The first session always closes the last group, so a list of one session yields
            // exactly [header, session].
            lastSession = sessions.get(0);
            lastElementDate = lastSession.getDate();
            CALENDAR.setTime(lastElementDate);
            int lastSessionMonth = CALENDAR.get(Calendar.MONTH);
            int lastSessionYear = CALENDAR.get(Calendar.YEAR);
            sessionsWithHeaders.add(lastSession);
            monthTime +=lastSession.getTotalTime();
            SessionHeader month = new SessionHeader();
            month.date = DateUtils.showMonth(lastSessionMonth) + " " + lastSessionYear;
            month.time = monthTime;
            sessionsWithHeaders.add(month);
            // Undoes the backward walk, which puts the result back into the order of `sessions`
            // with headers leading their groups.
            Collections.reverse(sessionsWithHeaders);
        }
    }

    /**
     * Adapter positions map as follows: 0 is the stats row, 1 to size() are
     * sessionsWithHeaders[position - 1], and size() + 1 is the spacer when footerAdded is true.
     */
    private class SessionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_SESSION = 1;
        private static final int TYPE_FOOTER = 2;
        private static final int TYPE_SESSIONS_HEADER = 3;
        private static final int TYPE_COUNT = 2 + 2;

        /**
         * The year formatter supplies the current year for HeaderViewHolder. formatDay gives the
         * full weekday name that DateUtils.showWeekday receives.
         */
        private final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy", new Locale("en_EN"));
        private Activity context;
        private final SimpleDateFormat formatDay = new SimpleDateFormat("EEEE", new Locale("en_EN"));
        private final DateFormat formatShort = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, Locale.getDefault());
        /**
         * Pattern for older sessions: full standalone month, day, year, then the hour on a 0 to 11
         * clock, minutes and the AM/PM marker.
         */
        private final DateFormat formatLong = new SimpleDateFormat("LLLL d yyyy, K:mma");
        private OnItemClickListener onItemClickListener;
        private Typeface robotoLight;
        private Typeface robotoRegular;
        private View footerView;

        private String heightunit = "";

        public SessionsAdapter(Activity context) {
            super();
            this.context = context;
            robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            heightunit = "";
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void addFooterView(View footerView) {
            this.footerView = footerView;
        }

        /**
         * The footer type wraps the single view passed to addFooterView rather than inflating a
         * new one.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_SESSIONS_HEADER:
                    holder = new SessionHeaderViewHolder(getLayoutInflater().inflate(R.layout.session_header_row, parent, false));
                    break;
                case TYPE_HEADER:
                    holder = new HeaderViewHolder(getLayoutInflater().inflate(R.layout.session_group_row, parent, false));
                    break;
                case TYPE_SESSION:
                    holder = new SessionViewHolder(getLayoutInflater().inflate(R.layout.session_child_row, parent, false));
                    break;
                case TYPE_FOOTER:
                    holder = new FooterViewHolder(footerView);
                    break;
                default:
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            Session session;
            SessionHeader month;
            switch (holder.getItemViewType()) {
                case TYPE_SESSIONS_HEADER:
                    SessionHeaderViewHolder headerHolder = (SessionHeaderViewHolder) holder;
                    headerHolder.onBind();
                    break;
                case TYPE_HEADER:
                    // Subtracts one because position 0 is the stats row, which has no entry in
                    // sessionsWithHeaders.
                    month = (SessionHeader) sessionsWithHeaders.get(position - 1);
                    HeaderViewHolder groupViewHolder = (HeaderViewHolder) holder;
                    groupViewHolder.onBind(month);
                    break;
                case TYPE_SESSION:
                    session = (Session) sessionsWithHeaders.get(position - 1);
                    SessionViewHolder childViewHolder = (SessionViewHolder) holder;
                    childViewHolder.onBind(session);
                    break;
                case TYPE_FOOTER:
                    break;
                default:
            }

            // The listener captures the bound position, so the stats row reports -1 and the footer
            // reports size(). itemClicked filters out both.
            if (onItemClickListener != null)
                holder.itemView.setOnClickListener(view -> onItemClickListener.itemClicked(position - 1));
        }

        @Override
        public int getItemCount() {
            // Counts one row per list entry, plus the spacer when added, plus the stats row. For
            // example, 5 entries with the spacer give 7.
            return sessionsWithHeaders.size() + (footerAdded ? 1 : 0) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer check must come before the list lookup, because position - 1 equals
            // size() there and get would throw.
            if (position == 0)
                return TYPE_SESSIONS_HEADER;
            else if (footerAdded && position -1  == sessionsWithHeaders.size()) {
                return TYPE_FOOTER;
            } else {
                Object object = sessionsWithHeaders.get(position-1);
                if (object instanceof Session)
                    return TYPE_SESSION;
                else
                    return TYPE_HEADER;
            }
        }

        /**
         * Measures the spot name with the date view's paint and compares it with 45% of the window
         * width. A wider name makes the row use the short date format.
         */
        private boolean isTooBigName(String name, TextView txtDate3) {
            double width = getWindow().getDecorView().getWidth();
            return (int) txtDate3.getPaint().measureText(name) > (int) (width * 0.45);
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            private TextView groupTxtDate;
            private TextView groupTxtTime;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                groupTxtDate = itemView.findViewById(R.id.session_group_row_txtDate);
                groupTxtTime = itemView.findViewById(R.id.session_group_row_txtTime);
                groupTxtDate.setTypeface(robotoRegular);
                groupTxtTime.setTypeface(robotoLight);
            }

            public void onBind(SessionHeader month) {
                Date date = new Date();
                String year = YEAR_FORMAT.format(date);
                // A label containing the current year shows only its first word, the month, in
                // capitalized lowercase. Labels from other years show the whole "Month Year" text
                // capitalized the same way.
                if (month.date.contains(year)) {
                    String monthStr = month.date.substring(0, month.date.indexOf(" "));
                    monthStr = monthStr.toLowerCase();
                    monthStr = WordUtils.capitalize(monthStr);
                    groupTxtDate.setText(monthStr);
                } else {
                    String dateStr = month.date;
                    if (dateStr != null) {
                        dateStr = dateStr.toLowerCase();
                        dateStr = WordUtils.capitalize(dateStr);
                    }
                    groupTxtDate.setText(dateStr);
                }

                // The header's time is the sum of getTotalTime for that month's sessions, as built
                // in createListWithHeaders.
                groupTxtTime.setText(Util.float2time(month.time));
            }
        }

        private class SessionViewHolder extends RecyclerView.ViewHolder {
            private TextView txtDate;
            private TextView txtSpot;
            private TextView txtWaveSize;
            private TextView txtTotalTime;
            private TextView waves;
            private TextView distance;
            private TextView calories;
            private RatingBar ratingbar;
            private ImageView surfImage;
            private View surfView;
            private View surfViewRow;

            public SessionViewHolder(View itemView) {
                super(itemView);

                txtDate = itemView.findViewById(R.id.session_child_row_txtDate);
                txtSpot = itemView.findViewById(R.id.session_child_row_txtSpot);
                txtWaveSize = itemView.findViewById(R.id.session_child_row_txtWaveSize);
                txtTotalTime = itemView.findViewById(R.id.session_child_row_txtTotalTime);
                ratingbar = itemView.findViewById(R.id.session_child_row_ratingBar);
                // Consuming every touch makes the rating bar display-only.
                ratingbar.setOnTouchListener((v, event) -> true);
                surfImage = itemView.findViewById(R.id.session_child_row_surf_image);

                txtDate.setTypeface(robotoLight);
                txtSpot.setTypeface(robotoLight, Typeface.BOLD);
                txtWaveSize.setTypeface(robotoLight);
                txtTotalTime.setTypeface(robotoLight);

                surfView = itemView.findViewById(R.id.session_child_row_surf_view);
                surfViewRow = itemView.findViewById(R.id.session_child_row_surf_view_detail);
                waves = itemView.findViewById(R.id.session_child_row_wavesnum);
                distance = itemView.findViewById(R.id.session_child_row_distance);
                calories = itemView.findViewById(R.id.session_child_row_calories);

                waves.setTypeface(robotoRegular, Typeface.BOLD);
                distance.setTypeface(robotoRegular);
                calories.setTypeface(robotoRegular);
            }

            public void onBind(final Session session) {
                String format;

                Date mDate = session.getDate();
                Spot spot = session.getSpot();
                String spotName = spot != null ? spot.getName() : "";

                // Difference in whole days between today and the session date
                int diff = (int) (System.currentTimeMillis() / (1000 * 60 * 60 * 24) - mDate.getTime() / (1000 * 60 * 60 * 24));

                // diff comes from whole UTC day numbers. 0 shows today, 1 shows yesterday, 7 or
                // more shows a date, and any other value (2 to 6, or a negative one for a future
                // date) shows the weekday name.
                if (diff >= 7) {
                    txtDate.setText(isTooBigName(spotName, txtDate) ? formatShort.format(mDate) : WordUtils.capitalize(formatLong.format(mDate)));
                } else if (diff == 0) {
                    txtDate.setText(getString(R.string.UTILS_TODAY));
                } else if (diff == 1) {
                    txtDate.setText(getString(R.string.UTILS_YESTERDAY));
                } else {
                    CharSequence value = DateUtils.showWeekday(formatDay.format(mDate));
                    txtDate.setText(value);
                }

                txtSpot.setText(spotName);
                // Text is the formatted wave height followed by the user's unit. The span below
                // bolds everything except the final character.
                format = String.format("%s%s", Util.showHeightValue(session.getWaveSize(), user.getHeightUnit()), user.getHeightUnit());

                SpannableString spannableWave = new SpannableString(format);
                spannableWave.setSpan(new StyleSpan(Typeface.BOLD), 0, format.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                txtWaveSize.setText(spannableWave);

                txtTotalTime.setText(Util.float2timeWithSpan(session.getTotalTime()));

                ratingbar.setRating(session.getRating());

                // The wave, distance and calorie details are shown only for sessions with a surf
                // image. Otherwise they are hidden and the image is cleared, since rows are recycled.
                if (session.getSurfImage() != null) {
                    surfView.setVisibility(View.VISIBLE);
                    surfViewRow.setVisibility(View.VISIBLE);

                    waves.setText(session.getWavesNum() + "");

                    // Distance is the padding distance plus the surf distance, formatted in the
                    // user's unit. Everything before the trailing unit text is bolded.
                    String distString = Util.showDistanceValue(session.getDistancePadding() + session.getDistanceSurf(), user.getHeightUnit());
                    SpannableString spannableDistance = new SpannableString(distString);
                    int commaIndex = spannableDistance.length() - user.getHeightUnit().length();
                    spannableDistance.setSpan(new StyleSpan(Typeface.BOLD), 0, commaIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    distance.setText(spannableDistance);

                    // Calories use the total time truncated to an int and the body weight. Bolding
                    // stops four characters from the end, so for "350 cal" only "350" is bold.
                    String calStr = String.format("%d cal", GlassyZoneUtils.surfCalories((int)session.getTotalTime(), user.getBodyWeight()));
                    SpannableString spannable = new SpannableString(calStr);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, calStr.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    calories.setText(spannable);
                    // Loads the surf image center-cropped with 40 px rounded corners;
                    // runOnUiThread runs it at once when already on the UI thread.
                    runOnUiThread(() -> GlideApp.with(context)
                            .load(session.getSurfImage())
                            .transform(new CenterCrop(), new RoundedCorners(40))
                            .into(surfImage));


                } else {
                    surfView.setVisibility(View.GONE);
                    surfViewRow.setVisibility(View.GONE);
                    GlideApp.with(context).clear(surfImage);
                }
            }
        }

        private class SessionHeaderViewHolder extends RecyclerView.ViewHolder {

            private TextView total;
            private TextView time;
            private TextView wave;

            public SessionHeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                total = itemView.findViewById(R.id.session_stat_count);
                time = itemView.findViewById(R.id.session_stat_time);
                wave = itemView.findViewById(R.id.session_stat_max_wave);

                total.setTypeface(robotoRegular, Typeface.BOLD);
                time.setTypeface(robotoRegular);
                wave.setTypeface(robotoRegular);
            }

            public void onBind() {
                // The first layout can bind this row before the profile has been read.
                if (user == null) return;
                Stats stats = user.getUser().getStats();

                // Session count and total hours come from the profile's stats. Hours are truncated
                // to an int, and only the number is bold, not the trailing "h".
                String value = stats.getTotalSessions() + "";
                total.setText(value);
                String hours = (int) stats.getTotalTime() + "h";

                SpannableString spannableWave = new SpannableString(hours);
                spannableWave.setSpan(new StyleSpan(Typeface.BOLD), 0, hours.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                time.setText(spannableWave);

                String height = user.getHeightUnit();

                // When the max_wave_size feature has no value, this view keeps whatever text it
                // already had. A value that is not numeric would make parseFloat throw.
                value = stats.getFeature("max_wave_size").getValue();
                if (value != null && !value.isEmpty()) {
                    float val = Float.parseFloat(value);
                    String waveStr = Util.showHeightValue(val, height) + " " + height;
                    spannableWave = new SpannableString(waveStr);
                    spannableWave.setSpan(new StyleSpan(Typeface.BOLD), 0, waveStr.length() - height.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    wave.setText(spannableWave);
                }
            }
        }

        /**
         * Holds the spacer view as is; binding leaves it unchanged.
         */
        private class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Month label such as "<month> <year>", built from DateUtils.showMonth, plus the summed
     * session time for that month.
     */
    private static class SessionHeader {
        private String date;
        private float time;

        /**
         * Two headers are equal when their labels match, whatever their times. Comparing with any
         * other type falls back to identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SessionHeader) {
                return ((SessionHeader) obj).date.equals(this.date);
            }
            return super.equals(obj);
        }
    }

    /**
     * Receives the index into sessionsWithHeaders, meaning the adapter position minus one.
     */
    public interface OnItemClickListener {
        void itemClicked(int position);
    }

    /**
     * Adds the same spacing around every row, including the stats row and the spacer, with nothing
     * added at the top.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpaceHeight;
        private final int horizontalSpaceWidth;
        public VerticalSpaceItemDecoration(float verticalSpaceHeight, float horizontalSpaceWidth) {
            this.verticalSpaceHeight = (int)verticalSpaceHeight;
            this.horizontalSpaceWidth = (int)horizontalSpaceWidth;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
            outRect.left = horizontalSpaceWidth;
            outRect.right = horizontalSpaceWidth;
        }
    }
}
