/*
 * Shows the stored sessions as a horizontally scrolling bar chart, with a strip of month labels
 * under it and a detail bubble for a tapped column. onCreateView wires the views, adapter, spinner
 * and listeners, then asks for the current profile. When that succeeds, the session list is parsed
 * from shared preferences on an io thread. Back on the main thread, the bars are built, the month
 * strip is sized and the list is scrolled to its end. The spinner switches mode between total time
 * and wave size, and list scrolling drives the month strip and the column painting. State shared
 * across these steps includes sessions, the padded adapter list, mode, hideBubble and
 * lastSelectedRowHolder.
 */
package com.dradaren.pro.sessions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.MyHorizontalListView;
import com.dradaren.pro.components.SessionBar;
import com.dradaren.pro.components.SessionBubbleView;
import com.dradaren.pro.components.SessionScale;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class SessionLandscapeFragment extends GLBaseFragment {

    @Inject UserRepository userRepository;
    @Inject SessionRepository sessionRepository;
    @Inject SharedPreferences sharedPreferences;

    /**
     * Shared by getSessionMonthId, which sets its time before every read, so it keeps no
     * meaningful value between calls.
     */
    private static Calendar CALENDAR = Calendar.getInstance();
    public static String PREFERENCES_SESSIONS = "PREFERENCES_SESSIONS";

    private ImageView imgClose;
    private Spinner spinner;
    private MyHorizontalListView listViewSessions;
    private SessionBubbleView sessionBubbleView;
    private SessionScale sessionScale;
    private HorizontalScrollView scrollMonths;
    private LinearLayout layoutScroll;
    private SessionsAdapter adapter;
    private ArrayList<Session> sessions = new ArrayList<>();
    /**
     * Holds an empty header Session, then every session, then an empty footer Session. The adapter
     * is built on this same list instance, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Object> sessionsWithHeaderAndFooter = new ArrayList<>();
    /**
     * Chooses which Session value, getTotalTime or getWaveSize, feeds the top value, the scale,
     * the bar heights and the analytics screen name.
     */
    private int mode = 0; // 0 durations  1 height
    private float sessionsTopValue; // el valor del mayor de todos los sessions
    /**
     * Taken from sessionScale after setValues and passed to every bar, so bars are drawn against
     * the scale's label value rather than the raw maximum.
     */
    private float scaleTextTopValue; // el valor que mostramos arriba de la escala
    private float sessionColumnWidth = MyApplication.getContext().getResources().getDimension(R.dimen.session_column_width); // el ancho de una columna del listview
    /**
     * Compared with each new scroll x to tell the scroll direction.
     */
    private int lastScrollPosition = 0;
    private int sessionHeaderWidth; // el ancho del header
    private int sessionFooterWidth; // el ancho del footer
    /**
     * Holder of the last tapped column. paintSelectedBarIfNeeded dereferences it whenever the
     * bubble is shown, and the bubble is only shown after a tap sets it.
     */
    private ViewHolder lastSelectedRowHolder;
    /**
     * Arrow tip coordinates in pixels within this fragment's view, computed on each tap before the
     * bubble is laid out.
     */
    private int sessionBubbleArrowPosX;
    private float sessionBubbleArrowPosY;
    private String heightUnit;
    private float bodyheight;

    //region Base
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sessions_landscape, container, false);
        retrieveComponents(view);
        configureAdapter();
        configureSpinner();
        setEvents();
        sendAnalytics();
        // Sessions are loaded only after the profile arrives; on failure nothing is loaded and the
        // chart stays empty. heightUnit and bodyheight are handed to the bubble on each tap.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                getSessionsFromSharedPreferences();
                heightUnit = profile.getHeightUnit();
                bodyheight = profile.getBodyHeight();
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });
        return view;
    }
    //endregion

    //region Setup
    private void retrieveComponents(View view) {
        imgClose = (ImageView) view.findViewById(R.id.fragment_sessions_landscape_imgClose);
        spinner = (Spinner) view.findViewById(R.id.fragment_sessions_landscape_spinner);
        listViewSessions = (MyHorizontalListView) view.findViewById(R.id.fragment_sessions_landscape_listView);
        sessionScale = (SessionScale) view.findViewById(R.id.fragment_sessions_landscape_sessionScale);
        scrollMonths = (HorizontalScrollView) view.findViewById(R.id.fragment_sessions_landscape_scrollMonths);
        layoutScroll = (LinearLayout) view.findViewById(R.id.fragment_sessions_landscape_layoutScroll);
        sessionBubbleView = (SessionBubbleView) view.findViewById(R.id.fragment_sessions_landscape_bubbleView);
    }

    private void configureAdapter() {
        adapter = new SessionsAdapter(getActivity());
        listViewSessions.setAdapter(adapter);
    }

    private void configureSpinner() {
        ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(getContext(), R.array.stats_options, R.layout.sessions_stats_spinner_item);
        adapterSpinner.setDropDownViewResource(R.layout.sessions_stats_spinner_item_dropdown_item);
        spinner.setAdapter(adapterSpinner);
        // Starts on item 0, the durations mode, matching the initial value of mode.
        spinner.setSelection(0, true);
    }

    private void setEvents() {
        imgClose.setOnClickListener(view -> getActivity().finish());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only items 0 and 1 change mode; any other position keeps the previous mode.
                if (i == 0) {
                    mode = 0; // durations
                } else if (i == 1) {
                    mode = 1; // height
                }
                // Arms hideBubble, so the next unselectLastSelectedRowAndHideSessionBubble call,
                // made on scroll, hides any open bubble.
                hideBubble = true;
                showSessionBars();
                sendAnalytics();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        scrollMonths.setOnTouchListener((view, motionEvent) -> true); // evitamos que se pueda hacer scroll tocando en la parte de abajo, ese scroll solo se hace moviendo el listview

        listViewSessions.setHorizontalListViewScrollListener(new MyHorizontalListView.HorizontalListViewScrollListener() {
            @Override
            public void onScroll(int scrollPositionX) {
                // Keeps the month strip in step with the list. This works because month frames are
                // numberOfSessions column widths wide and the strip is padded like the header and
                // footer.
                scrollMonths.scrollTo(scrollPositionX, scrollMonths.getScrollY());

                // obtenemos la columna involucrada segun su posicion del scroll actual
                int sessionColumn = (int) Math.floor(scrollPositionX / sessionColumnWidth);
                // Example with a 100 px column at x 230: sessionColumn is 2 and the centre is 250.
                // startPaintAplha is the first child index paintOpaque makes opaque; it starts at
                // the column index and becomes 2 in the branches that animate child 1.
                int centerColumnPositionX = Math.round((sessionColumn * sessionColumnWidth) + sessionColumnWidth / 2);
                int startPaintAplha = sessionColumn;

                // True when x grew since the last call, meaning the content slides left.
                if (isMovingToLeft(scrollPositionX)) {
                    if (scrollPositionX > centerColumnPositionX) {
                        startPaintAplha = 2;

                        // si estamos moviendo a la izquierda y pasamos el centro de la columna, pintamos la columna transparente con animacion
                        View selectedSessionColumnView = listViewSessions.getChildAt(1);
                        // Child 1 is the second visible column; its tag is the ViewHolder set in
                        // getView.
                        if (selectedSessionColumnView != null) {
                            ViewHolder holder = (ViewHolder) selectedSessionColumnView.getTag();
                            holder.sessionBar.paintTransparentWithAnimation();
                        }
                    }
                    // Repaints the previously selected bar to default on every scroll step. The
                    // bubble is hidden only if a touch-down armed hideBubble, so the
                    // smoothScrollTo that follows a tap leaves it open.
                    unselectLastSelectedRowAndHideSessionBubble();
                } else if (isMovingToRight(scrollPositionX)) {
                    // si estamos moviendo a la derecha, pintamos transparente la primera columna visible
                    View selectedSessionColumnView = listViewSessions.getChildAt(0);
                    // When scrolling right, the first visible child is always faded without
                    // animation.
                    if (selectedSessionColumnView != null) {
                        ViewHolder holder = (ViewHolder) selectedSessionColumnView.getTag();
                        holder.sessionBar.paintTransparent();
                    }

                    // si estamos moviendo a la derecha y no hemos pasado el centro de la columna, pintamos la siguiente columna en azul con animacion
                    if (scrollPositionX < centerColumnPositionX) {
                        startPaintAplha = 2;

                        View selectedSessionColumnView2 = listViewSessions.getChildAt(1);
                        if (selectedSessionColumnView2 != null) {
                            ViewHolder holder2 = (ViewHolder) selectedSessionColumnView2.getTag();
                            holder2.sessionBar.paintBlueWithAnimation();
                        }
                    }
                    unselectLastSelectedRowAndHideSessionBubble();
                }
                lastScrollPosition = scrollPositionX; // guardamos la ultima posicion de scroll para saber si se mueve a la izquierda o derecha
                // Runs after the unselect call above: while the bubble is open, the selected bar
                // is repainted as selected, so scrolling does not drop its highlight.
                paintOpaque(startPaintAplha);
                paintSelectedBarIfNeeded();
            }

            //region private
            private boolean isMovingToLeft(int scrollPositionX) {
                return scrollPositionX > lastScrollPosition;
            }

            private boolean isMovingToRight(int scrollPositionX) {
                return scrollPositionX < lastScrollPosition;
            }

            // Loops from startPosition over the visible children only; if startPosition is at or
            // past the child count, nothing is painted.
            private void paintOpaque(int startPosition) {
                int count = listViewSessions.getChildCount();
                for (int index = startPosition; index < count; index++) {
                    View column = listViewSessions.getChildAt(index);
                    if (column != null) {
                        ViewHolder holder = (ViewHolder) column.getTag();
                        holder.sessionBar.paintOpaque();
                    }
                }
            }

            private void paintSelectedBarIfNeeded() {
                if (sessionBubbleView.isShown()) {
                    lastSelectedRowHolder.sessionBar.paintSelected();
                }
            }
            //endregion
        });

        listViewSessions.setOnItemClickListener((adapterView, view, position, id) -> {
            // Ignores the placeholder header at 0 and the footer at size-1. It also ignores a
            // column whose left edge is within a quarter column of the list edge; with 100 px
            // columns, any left of 25 or less is ignored.
            if (position == 0
                    || position == sessionsWithHeaderAndFooter.size() - 1
                    || view.getLeft() <= (sessionColumnWidth / 4))
                return;

            // hideBubble was cleared on touch-up, so this only resets the old bar; the bubble view
            // is then reused for the new session.
            unselectLastSelectedRowAndHideSessionBubble();
            selectRowAndShowSessionBubble(view, (Session) sessionsWithHeaderAndFooter.get(position));
        });

        listViewSessions.setOnTouchListener((view, motionEvent) -> {
            // Down arms hiding and up disarms it, so a drag's scroll events between them hide the
            // bubble once, because the unselect call resets the flag.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                hideBubble = true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                hideBubble = false;
            }
            // return false para no detener la propagacion del evento
            return false;
        });
    }

    /**
     * Order matters. X is computed and then clamped, which may scroll the list. Y uses the
     * selected holder's bar height, and the bubble layout needs both.
     */
    private void selectRowAndShowSessionBubble(View selectedColumnView, Session session) {
        lastSelectedRowHolder = (ViewHolder) selectedColumnView.getTag();
        lastSelectedRowHolder.sessionBar.paintSelected();

        calculateSessionBubbleArrowPositionX(selectedColumnView);
        updateSessionBubbleArrowPositionXandScrollListIfNeeded();
        calculateSessionBubbleArrowPositionY();
        calculateSessionBubblePosition();

        setSessionAndShowBubble(session);
    }

    /**
     * Example: a column whose left is 300 with 100 px columns puts the arrow at 350.
     */
    private void calculateSessionBubbleArrowPositionX(View selectedColumnView) {
        // con el left del view y el ancho de una celda sabemos donde se encuentra el centro de la columna
        sessionBubbleArrowPosX = Math.round(selectedColumnView.getLeft() + sessionColumnWidth / 2);
    }

    /**
     * Example: width 1000 with margins 40 and 20 gives a max of 940. An arrow at 980 gives a gap
     * of 60 - 20 = 40, the overshoot, which is passed to smoothScrollTo, and the arrow is pinned
     * at 940.
     */
    private void updateSessionBubbleArrowPositionXandScrollListIfNeeded() {
        // evitamos que se salga del margen derecho
        int measuredWidth = getView().getMeasuredWidth();
        float bubbleMarginRight = getResources().getDimension(R.dimen.session_bubble_position_min_margin_right);
        float triangleArrowMarginRight = getResources().getDimension(R.dimen.session_bubble_arrow_min_margin_right);
        int maxArrowPos = Math.round(measuredWidth - bubbleMarginRight - triangleArrowMarginRight); // la posicion max. del arrow para mantener el margen derecho
        if (sessionBubbleArrowPosX > maxArrowPos) {
            // hacemos scroll lo que la flecha se pasa de su posicion maxima
            int gap = Math.round(bubbleMarginRight + triangleArrowMarginRight - (measuredWidth - sessionBubbleArrowPosX));
            listViewSessions.smoothScrollTo(gap);
            sessionBubbleArrowPosX = maxArrowPos;
        }
    }

    /**
     * Measured up from the bottom: for example 600 - 40 label - 200 bar - 10 margin = 350. The
     * first month label exists here because a tappable column implies the session list was
     * non-empty when the months were built.
     */
    private void calculateSessionBubbleArrowPositionY() {
        float listViewHeight = getView().getMeasuredHeight();
        float monthViewHeight = monthTextViewList.get(0).txtView.getMeasuredHeight();
        float sessionBarHeight = lastSelectedRowHolder.sessionBar.getBarHeight(); // para colocar la flecha a la altura de la barra
        float sessionBubbleViewMarginBottom = getResources().getDimension(R.dimen.session_bubble_margin_bottom);
        sessionBubbleArrowPosY = listViewHeight - monthViewHeight - sessionBarHeight - sessionBubbleViewMarginBottom;
    }

    /**
     * Centres the bubble on the arrow, then shifts it inside the minimum margins and moves the
     * triangle so it still points at the column. Example with view 1000, bubble 300, min left 20
     * and arrow 100: left -50 becomes 20, right = 1000-100-150-70 = 680, and the triangle sits at
     * 80.
     */
    private void calculateSessionBubblePosition() {
        float bubbleMinMarginTopPx = getResources().getDimension(R.dimen.session_bubble_position_min_margin_top);
        float bubbleMinMarginLeftPx = getResources().getDimension(R.dimen.session_bubble_position_min_margin_left);
        float bubbleMinMarginRightPx = getResources().getDimension(R.dimen.session_bubble_position_min_margin_right);
        int viewWidth = getView().getMeasuredWidth();
        int bubbleWidth = sessionBubbleView.getMeasuredWidth();
        // Integer division: an odd bubble width loses half a pixel here.
        float newArrowHorizontalPositionPx = bubbleWidth / 2;
        // Puts the bubble's bottom at the arrow tip, but never above the minimum top margin.
        int marginTop = Math.round(sessionBubbleArrowPosY - sessionBubbleView.getMeasuredHeight());
        if (marginTop < bubbleMinMarginTopPx) {
            marginTop = Math.round(bubbleMinMarginTopPx);
        }
        int marginLeft = Math.round(sessionBubbleArrowPosX - (bubbleWidth / 2));
        int marginRight;
        if (marginLeft < bubbleMinMarginLeftPx) {
            marginRight = Math.round(viewWidth - sessionBubbleArrowPosX - newArrowHorizontalPositionPx - (bubbleMinMarginLeftPx - marginLeft));
            marginLeft = Math.round(bubbleMinMarginLeftPx);
            newArrowHorizontalPositionPx = sessionBubbleArrowPosX - marginLeft;
        } else {
            marginRight = Math.round(viewWidth - sessionBubbleArrowPosX - (bubbleWidth / 2));
            // Example with view 1000, bubble 300, min right 20 and arrow 900: right -50 becomes
            // 20, left = 900-150-70 = 680, and the triangle sits at 300-(1000-20-900) = 220, that
            // is at x 900.
            if (marginRight < bubbleMinMarginRightPx) {
                marginLeft = Math.round(sessionBubbleArrowPosX - (bubbleWidth / 2) - (bubbleMinMarginRightPx - marginRight));
                marginRight = Math.round(bubbleMinMarginRightPx);
                newArrowHorizontalPositionPx = bubbleWidth - (viewWidth - marginRight - sessionBubbleArrowPosX);
            }
        }
        // New params carry no alignment rules, so the bubble's position comes only from these
        // margins.
        RelativeLayout.LayoutParams sessionBubbleViewLayoputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sessionBubbleViewLayoputParams.setMargins(marginLeft, marginTop, marginRight, 0);
        sessionBubbleView.setLayoutParams(sessionBubbleViewLayoputParams);
        // la flecha del popup apunta siempre a la columna que se presiono
        sessionBubbleView.setTriangleArrowX(newArrowHorizontalPositionPx);
    }

    private void setSessionAndShowBubble(Session session) {
        // Passes the unit and body height read from the profile in onCreateView.
        sessionBubbleView.setSession(session, heightUnit, bodyheight);
        sessionBubbleView.show();
        sendAnalyticsWhenBubbleIsShown();
    }

    private void sendAnalyticsWhenBubbleIsShown() {
        AnalyticsManager.sendEvent("/sessions/landscape/bubble");
    }

    private boolean hideBubble = false;

    /**
     * Always resets the previous bar. The bubble is hidden only when armed, and disarming right
     * away limits each arming to one hide.
     */
    private void unselectLastSelectedRowAndHideSessionBubble() {
        if (lastSelectedRowHolder != null) {
            lastSelectedRowHolder.sessionBar.paintDefault();
        }
        if (hideBubble) {
            if (sessionBubbleView.isShown()) {
                sessionBubbleView.hide();
            }
            hideBubble = false;
        }
    }
    //endregion

    //region Analytics
    private void sendAnalytics() {
        // Sends a separate screen name per mode; this runs on creation and on every spinner
        // selection.
        if (mode == 0) {
            AnalyticsManager.sendScreenViewByClassName("/sessions/landscape/duration");
        } else if (mode == 1) {
            AnalyticsManager.sendScreenViewByClassName("/sessions/landscape/wave-height");
        }
    }
    //endregion

    //region Data
    private void getSessionsFromSharedPreferences() {
        // Parsing runs on the io thread and the result is used on the main thread. With no stored
        // key, sessions keeps its previous contents and the chart is still built. A parse error
        // goes to onError, which draws nothing.
        Completable.fromCallable(() -> {
            String gsonSessions = sharedPreferences.getString(PREFERENCES_SESSIONS, null);
            if (gsonSessions != null) {
                Type type = new SessionListTypeToken(this).getType();
                sessions = JSONReader.gson.fromJson(gsonSessions, type);
            }
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // showSessionBars fills the padded list first. The month strip then reads
                        // the list's measured width, which is 0 before layout, and the list ends
                        // scrolled to its far right.
                        showSessionBars();
                        configureHorizontallScroll();
                        scrollListToTheEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Called on load and on every mode change. The top value and scale are recomputed before the
     * adapter rebinds, so every bar uses the new scaleTextTopValue.
     */
    private void showSessionBars() {
        calculateTopSessionsValue();
        drawScaleLines();
        createListWithHeaderAndFooter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives the maximum of the selected metric; an empty list, or values that are all zero or
     * below, leaves it at 0.
     */
    private void calculateTopSessionsValue() {
        // obtener el mayor de todos los elementos
        sessionsTopValue = 0;
        for (int i = 0; i < sessions.size(); i++) {
            Session session = sessions.get(i);
            if (mode == 0) {
                if (session.getTotalTime() > sessionsTopValue)
                    sessionsTopValue = session.getTotalTime();
            } else if (mode == 1) {
                if (session.getWaveSize() > sessionsTopValue) {
                    sessionsTopValue = session.getWaveSize();
                }
            }
        }
    }

    private void drawScaleLines() {
        sessionScale.setValues(mode, sessionsTopValue);
        scaleTextTopValue = sessionScale.getScaleTextTopValue();
    }

    // esto sirve para alinear la lista con el margen derecho
    private void createListWithHeaderAndFooter() {
        // The blank header and footer sit at positions 0 and size-1; getView and the click handler
        // rely on exactly those positions.
        sessionsWithHeaderAndFooter.clear();
        Session sessionHeader = new Session();
        sessionsWithHeaderAndFooter.add(sessionHeader);
        sessionsWithHeaderAndFooter.addAll(sessions);
        Session sessionFooter = new Session();
        sessionsWithHeaderAndFooter.add(sessionFooter);
    }
    //endregion

    //region Horizontal scroll
    private void configureHorizontallScroll() {
        calculateHeaderAndFooterWidth();
        createMonthTextViews();
        configureMonthTextViews();
    }

    /**
     * Example with a 1000 px list and 5 sessions of 100 px: the header is 1000-500-100 = 400, so
     * header, columns and footer fill exactly 1000. Otherwise the header is one column wide.
     */
    private void calculateHeaderAndFooterWidth() {
        sessionFooterWidth = (int) sessionColumnWidth; // tamanio de una celda
        int listViewWidth = listViewSessions.getMeasuredWidth();
        if (sessions.size() * sessionColumnWidth < listViewWidth) {
            // si entran todas sessions en el ancho del listview, el header ocupa el espacio sobrante
            sessionHeaderWidth = Math.round(listViewWidth - (sessions.size() * sessionColumnWidth) - sessionFooterWidth);
        } else {
            sessionHeaderWidth = (int) sessionColumnWidth;
        }
    }

    /**
     * Groups neighbouring sessions by month number only. Months Jan, Jan, Feb, Jan give labels
     * Jan(2), Feb(1), Jan(1), and the same month in consecutive years merges into one label.
     */
    private void createMonthTextViews() {
        if (sessions.isEmpty()) {
            return;
        }
        // se inicializa con el primer numero de mes
        int montId = getSessionMonthId(sessions.get(0));
        addMonthTextViewToHorizontalScroll(montId);
        for (int index = 1; index < sessions.size(); index++) {
            int session1 = getSessionMonthId(sessions.get(index - 1));
            int session2 = getSessionMonthId(sessions.get(index));
            if (session2 != session1) {
                addMonthTextViewToHorizontalScroll(session2);
            } else {
                // Same month as the previous session: widens the last label by one column.
                monthTextViewList.get(monthTextViewList.size() - 1).numberOfSessions++;
            }
        }
    }

    private int getSessionMonthId(Session session) {
        Date sessionDate = session.getDate();
        // Calendar.MONTH is zero-based, so January is 0.
        CALENDAR.setTime(sessionDate);
        int sessionDateMonth = CALENDAR.get(Calendar.MONTH);
        return sessionDateMonth;
    }

    /**
     * Only builds the frame and text and records them; configureMonthTextViews later sizes the
     * frames and attaches them to the strip.
     */
    private void addMonthTextViewToHorizontalScroll(int monthId) {
        Typeface robotMedium = Typefaces.getInstance().getTypeface("fonts/RobotoCondensed-Regular.ttf");
        HorizontalScrollItem item = new HorizontalScrollItem();
        item.frameLayout = new FrameLayout(getActivity());
        item.txtView = new TextView(getActivity());
        item.txtView.setText(DateUtils.showMonthShort(monthId));
        item.txtView.setTypeface(robotMedium);
        float paddingRight = getResources().getDimension(R.dimen.sessions_landscape_month_text_padding_left); // es left pues los textos estan alineados a la derecha
        item.txtView.setPadding(0, 0, (int) paddingRight, 0);
        item.txtView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        item.txtView.setTextColor(getResources().getColor(R.color.white));
        float textSize = getResources().getDimension(R.dimen.sessions_landscape_month_text_size);
        item.txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        item.numberOfSessions = 1;
        monthTextViewList.add(item);
    }

    /**
     * One item per run of same-month sessions, in list order. Item 0 also gives the label height
     * used for the bubble arrow.
     */
    private List<HorizontalScrollItem> monthTextViewList = new ArrayList<>();

    /**
     * Each frame is numberOfSessions column widths wide, for example 3 sessions at 100 px give 300
     * px, so labels sit under their columns. Odd-indexed frames get a background so neighbouring
     * months alternate.
     */
    private void configureMonthTextViews() {
        for (int index = 0; index < monthTextViewList.size(); index++) {
            HorizontalScrollItem HorizontalScrollItem = monthTextViewList.get(index); // el mes y su sessions para saber el total de celdas a extender
            float widthCellsFactor = HorizontalScrollItem.numberOfSessions * getResources().getDimension(R.dimen.session_column_width);
            float height = getResources().getDimension(R.dimen.sessions_landscape_month_text_height);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams((int) widthCellsFactor, ViewGroup.LayoutParams.MATCH_PARENT);
            HorizontalScrollItem.frameLayout.setLayoutParams(llParams);

            // pinta el fondo de los meses alternos
            if (index % 2 != 0) {
                HorizontalScrollItem.frameLayout.setBackgroundColor(getResources().getColor(R.color.session_landscape_month_background));
            }

            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
            frameLayoutParams.gravity = Gravity.BOTTOM;
            HorizontalScrollItem.txtView.setLayoutParams(frameLayoutParams);
            HorizontalScrollItem.frameLayout.addView(HorizontalScrollItem.txtView);
            layoutScroll.addView(HorizontalScrollItem.frameLayout);
        }
        // Left padding equals the header width and right padding one column, the footer, so the
        // strip and the list have the same total width and scroll together.
        layoutScroll.setPadding(sessionHeaderWidth, 0, (int) sessionColumnWidth, 0);
    }

    // auxiliar para agrupar la vista del mes y su numero de sessions
    private class HorizontalScrollItem {
        private FrameLayout frameLayout;
        private TextView txtView;
        private int numberOfSessions;
    }

    //endregion


    //region Scroll
    private void scrollListToTheEnd() {
        // Asks for the largest int as x so the list lands at its far right end.
        listViewSessions.setScrollCurrX(Integer.MAX_VALUE);
    }
    //endregion

    //region Adapter
    private class SessionsAdapter extends ArrayAdapter<Object> {
        //region Attributes
        private LayoutInflater inflater;
        //endregion

        //region Constructor
        public SessionsAdapter(Context context) {
            // Giving the fragment's own list means notifyDataSetChanged sees the in-place edits
            // made by createListWithHeaderAndFooter.
            super(context, R.layout.session_column, sessionsWithHeaderAndFooter);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        //endregion

        //region Getters & Setters
        @Override
        public int getCount() {
            return sessionsWithHeaderAndFooter.size();
        }
        //endregion

        //region Override
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.session_column, parent, false);
                holder = new ViewHolder();
                holder.sessionBar = (SessionBar) convertView.findViewById(R.id.session_column_sessionBar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Session session = (Session) sessionsWithHeaderAndFooter.get(position);

            // Resets alpha because a recycled view may have been faded by the scroll handler.
            holder.sessionBar.paintOpaque();
            if (position == 0) {
                // el header tiene su propio ancho y no se dibuja
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sessionHeaderWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.sessionBar.setLayoutParams(params);
                holder.sessionBar.setVisibility(View.INVISIBLE);
            } else if (position == sessionsWithHeaderAndFooter.size() - 1) {
                // el footer ocupa el ancho de una celda y no se dibuja
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) sessionColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.sessionBar.setLayoutParams(params);
                holder.sessionBar.setVisibility(View.INVISIBLE);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) sessionColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.sessionBar.setLayoutParams(params);
                holder.sessionBar.setVisibility(View.VISIBLE);
                float sessionValue = getSessionValueDependingOnType(session);
                // Every bind restarts the bar from 0, so both scrolled-in columns and mode changes
                // animate their growth.
                animateProgressToSessionValue(holder.sessionBar, sessionValue);
            }
            return convertView;
        }
        //endregion

        //region Private
        private float getSessionValueDependingOnType(Session session) {
            // A mode other than 0 or 1 yields 0.
            float sessionValue = 0;
            switch (mode) {
                case 0:
                    sessionValue = session.getTotalTime();
                    break;
                case 1:
                    sessionValue = session.getWaveSize();
                    break;
            }
            return sessionValue;
        }

        private void animateProgressToSessionValue(SessionBar sessionBarParam, float sessionValueParam) {
            // The bar starts at 0 against the scale top. ObjectAnimator then drives it through the
            // bar's "value" property setter, and onAnimationEnd sets the exact final pair.
            sessionBarParam.setValues(scaleTextTopValue, 0f);
            ValueAnimator anim = ObjectAnimator.ofFloat(sessionBarParam, "value", 0f, sessionValueParam);
            anim.setDuration(500);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    sessionBarParam.setValues(scaleTextTopValue, sessionValueParam);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // The animator is tagged on the bar itself; the ViewHolder tag lives on convertView,
            // so the two tags do not collide.
            sessionBarParam.setTag(anim);
            anim.start();
        }
        //endregion
    }

    /**
     * Stored as each column view's tag in getView; the scroll and click handlers read it back from
     * list children.
     */
    private class ViewHolder {
        private SessionBar sessionBar;
    }
    //endregion

    //region Task
    private class GetSessionsFromSharedPreferencesTask extends AsyncTask<Void, Void, Void> {
        //region Override
        @Override
        protected Void doInBackground(Void... params) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String gsonSessions = sharedPreferences.getString(PREFERENCES_SESSIONS, null);
            if (gsonSessions != null) {
                Type type = new TypeToken<ArrayList<Session>>() {
                }.getType();
                sessions = JSONReader.gson.fromJson(gsonSessions, type);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            showSessionBars();
            configureHorizontallScroll();
            scrollListToTheEnd();
        }
        //endregion
    }
    //endregion

    //region Back press

    @Override
    public boolean onBackPressed() {
        // Back first closes an open bubble, arming hideBubble so the unselect call hides it;
        // otherwise it closes the activity. Returning true marks the press as handled in both
        // cases.
        if (sessionBubbleView.isShown()) {
            hideBubble = true;
            unselectLastSelectedRowAndHideSessionBubble();
        } else {
            getActivity().finish();
        }
        return true;
    }
    //endregion

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
