/*
 * Fills a RecyclerView with one row per surf session, showing a thumbnail, a title built from wave
 * size, height unit and spot name, and a relative date line. When it is built with showEmptyView
 * set and given an empty list, it reports a single row of the empty type, so a placeholder layout
 * appears instead. getItemCount, getItemViewType and onCreateViewHolder must keep to that same
 * rule. Row taps are reported by position to a listener set from outside.
 */
package com.dradaren.pro.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class SessionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; TYPE_EMPTY appears only for the single placeholder row.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_EMPTY = 2;


    public interface OnItemClickedListener {
        void clicked(int position);
    }

    private Activity context;
    private List<Session> sessionList;
    private OnItemClickedListener onItemClickedListener;
    private String heightUnit;
    /**
     * The three-argument constructor leaves this false, so an empty list then yields zero rows.
     */
    private boolean showEmptyView;

    private PrettyTime prettyTime = new PrettyTime();

    public SessionsAdapter(Activity context, List<Session> sessionList, String unit) {
        init(context, sessionList, unit);
    }

    public SessionsAdapter(Activity context, List<Session> sessionList, String unit, boolean showEmptyView) {
        init(context, sessionList, unit);

        this.showEmptyView = showEmptyView;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    private void init(Activity context, List<Session> sessionList, String unit) {
        this.context = context;
        this.sessionList = sessionList;
        this.heightUnit = unit;
    }

    /**
     * Returns the session for a row index; while the placeholder row is showing, index 0 is out of
     * range for the empty list.
     */
    public Session get(int position) {
        return sessionList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(context.getLayoutInflater().inflate(R.layout.sessions_empty, viewGroup, false));
        } else {
            return new SessionViewHolder(context.getLayoutInflater().inflate(R.layout.item_session_short, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Log.e("Session", "position=" + position);

        // The placeholder holder fails this instanceof test, so nothing is bound to it.
        if (holder instanceof SessionsAdapter.SessionViewHolder) {

            Session session = sessionList.get(position);
            Spot spot = session.getSpot();
            String spotName = (spot != null ? spot.getName() : "");

            // The wave size string must parse as a float, or binding throws NumberFormatException.
            // Util.showHeightValue then converts it for heightUnit, and the result is formatted
            // with the unit and the spot name, which is empty when the session has no spot.
            String title = String.format(context.getString(R.string.profile_session_title_item), Util.showHeightValue(Float.parseFloat(session.getWaveSizeWithUnits()), heightUnit), heightUnit, spotName);
            String sub_title = getCreatedAtString(session);

            ((SessionsAdapter.SessionViewHolder) holder).onBind(session.getFirstPhoto(), session.getSurfImage(), title, sub_title, spot);

            // The position is captured at bind time, and the listener must be set before any row
            // is tapped.
            holder.itemView.setOnClickListener(v -> onItemClickedListener.clicked(position));
        }
    }

    /**
     * Picks a label by counting whole days between the session date and now.
     */
    private String getCreatedAtString(Session session) {
        // Created date
        Date createdAt = session.getDate();
        // Days
        long sessionDay = (createdAt.getTime() / 86400000L);
        long today =  (System.currentTimeMillis() / 86400000L);
        int numDays = (int) (today - sessionDay);

        if (numDays == 0)
            return context.getString(R.string.UTILS_TODAY);
        else if (numDays == 1)
            return context.getString(R.string.UTILS_YESTERDAY);
        else if (numDays < 7) {
            // The full weekday name is formatted with this locale and passed to
            // DateUtils.showWeekday.
            DateFormat df = new SimpleDateFormat("EEEE", new Locale("en_EN"));
            String date = df.format(createdAt);
            return DateUtils.showWeekday(date);
        }
        else {
            // A week or more back is formatted with the default locale, as day name, month name,
            // day and year.
            DateFormat df = new SimpleDateFormat("EEE, LLLL d, yyyy");
            return df.format(createdAt);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_NORMAL;
        if (showEmptyView && sessionList.size() == 0) {
            viewType = TYPE_EMPTY;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {

        if (showEmptyView && sessionList.size() == 0)
            return 1;
        else {
            Log.e("Session", "items=" + sessionList.size());
            return sessionList.size();
        }
    }

    /**
     * Holds one session row's views; the fonts are set once at creation, not on each bind.
     */
    private class SessionViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView subtitle;
        private ImageView next;


        public SessionViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.session_item_image);
            next = itemView.findViewById(R.id.session_item_next);
            title = itemView.findViewById(R.id.session_item_title);
            subtitle = itemView.findViewById(R.id.session_item_subtitle);

            setTypefaces();
        }

        /**
         * Image priority is the surf image URL first, then the first photo, then a map image of
         * the spot.
         */
        public void onBind(String firstPhoto, String surfImageUrl, String spot, String sub, Spot spotObj) {

            if (surfImageUrl != null) {
                GlideApp.with(context)
                        .load(surfImageUrl).centerCrop().placeholder(R.drawable.quiver_detail_nophoto)
                        .into(image);
            } else {
                if (firstPhoto == null || firstPhoto.isEmpty()) {
                    WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    // Converts 56 dp to pixels, so a density of 2.0 gives 112, which is used for
                    // both the width and height of the map image.
                    int px = (int) (56.0f * MyApplication.getContext().getResources().getDisplayMetrics().density);
                    firstPhoto = SpotUtil.createUrlForMap(spotObj, Collections.emptyList(), px, px, false);
                }
                GlideApp.with(context)
                        .load(firstPhoto)
                        .placeholder(R.drawable.quiver_detail_nophoto)
                        .into(image);
            }

            title.setText(spot);
            subtitle.setText(sub);
        }

        private void setTypefaces() {
            Typeface tLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            title.setTypeface(tLight);
            subtitle.setTypeface(tLight);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
