/*
 * Feeds a RecyclerView with ranking rows, optionally preceded by one profile header view that is
 * supplied from outside. When the header is on, every adapter position is shifted by one against
 * the ranking list, and both the row binding and the item count account for that. Each row shows
 * the rank, the name, a level badge, a circular photo and one statistic chosen by orderBy. Paging
 * is driven from outside: onLoadMore asks the listener for more data once, until
 * onLoadMoreComplete clears the guard, and setUsersInLeaderboard appends the new page.
 */
package com.dradaren.pro.leaderboards;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Ranking;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative values that only need to differ from each other; getItemViewType returns only these
     * two.
     */
    private static final int TYPE_PROFILE_HEADER = -200;
    private static final int TYPE_LEADER = -100;

    private View profileHeaderView;
    private Context context;

    private int orderBy;
    private LayoutInflater inflater;
    /**
     * Once setProfileHeaderView turns this on, nothing in this class turns it off again.
     */
    private boolean showProfileHeader = false;

    private List<Ranking> usersInLeaderboard = new ArrayList<>();

    private boolean isLoadingMore;

    private LeaderboardsFragment.OnLoadMoreListener onLoadMoreListener;
    private LeaderboardsFragment.OnItemClickedListener onItemClickedListener;

    /**
     * The adapter keeps the given list itself, so cleanUsers and clearList also empty the caller's
     * list.
     */
    public LeaderboardsAdapter(Context context, List<Ranking> list, int orderBy) {
        this.context = context;
        this.orderBy = orderBy;

        this.inflater = LayoutInflater.from(context);
        this.usersInLeaderboard = list;
    }

    public Ranking getItemAt(int position) {
        return usersInLeaderboard.get(position);
    }

    public void setOnLoadMoreListener(LeaderboardsFragment.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickedListener(LeaderboardsFragment.OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public void cleanUsers() {
        usersInLeaderboard.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty current list is swapped for the given one. Otherwise the new page is appended, so
     * successive pages of 20 and 20 give 40 rows.
     */
    public void setUsersInLeaderboard(List<Ranking> usersInLeaderboard) {
        if (this.usersInLeaderboard.size() == 0) {
            this.usersInLeaderboard = usersInLeaderboard;
        } else {
            this.usersInLeaderboard.addAll(usersInLeaderboard);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so the extra header row appears only on the next refresh
     * or notify.
     */
    public void setProfileHeaderView(View profileHeaderView) {
        this.profileHeaderView = profileHeaderView;
        this.showProfileHeader = true;
    }

    public void clearList() {
        this.usersInLeaderboard.clear();
    }

    public boolean isShowProfileHeader() {
        return showProfileHeader;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * The header holder always wraps the same view instance, so only one header row can be shown
     * at a time.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROFILE_HEADER)
            return new ProfileHeaderViewHolder(profileHeaderView);

        View view = inflater.inflate(R.layout.user_in_leaderboard_row, parent, false);
        return new LeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_LEADER) {

            // Removes the header offset. With the header on, adapter position 3 reads list index 2
            // and is shown as rank 3.
            Ranking ranking = usersInLeaderboard.get(position - (showProfileHeader ? 1 : 0));
            ((LeaderViewHolder) holder).onBind(ranking, position - (showProfileHeader ? 1 : 0));

            // The listener gets the raw adapter position, which still counts the header row when
            // it is shown.
            if (onItemClickedListener != null)
                holder.itemView.setOnClickListener(view -> onItemClickedListener.clicked(position));
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, so an empty list with the header still shows a single
        // row.
        return usersInLeaderboard.size() + (showProfileHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while showProfileHeader is true.
        if (position == 0 && showProfileHeader) return TYPE_PROFILE_HEADER;

        return TYPE_LEADER;
    }

    public void onLoadMoreComplete() {
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * The isLoadingMore guard means repeated scroll triggers call the listener once, until
     * onLoadMoreComplete resets it.
     */
    public void onLoadMore() {
        if (!isLoadingMore) {
            isLoadingMore = true;
            notifyDataSetChanged();

            if (onLoadMoreListener != null)
                onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * stat follows orderBy: 0 is total time, 1 is total sessions, 2 is the "wave_size" feature and
     * 3 is average session time. Any other value gives an empty string.
     */
    public SpannableString getValueByStats(Ranking ranking, int stat) {
        switch (stat) {
            case 0:
                SpannableString totalTimeText = new SpannableString(Util.roundNumber(ranking.getTotalTime(), 1) + " " + context.getString(R.string.UTILS_H));
                // Bolds only the number and leaves the space and the unit plain. For a
                // four-character number and a two-character unit the text is 7 long, so the bold
                // ends at 7 − 2 − 1 = 4.
                totalTimeText.setSpan(new StyleSpan(Typeface.BOLD), 0, totalTimeText.length() - context.getString(R.string.UTILS_H).length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return totalTimeText;
            case 1:
                SpannableString totalSessionsText = new SpannableString(Util.roundNumber(ranking.getTotalSessions(), 0));
                totalSessionsText.setSpan(new StyleSpan(Typeface.BOLD), 0, totalSessionsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return totalSessionsText;
            case 2:
                // The feature value is stored as a string and parsed here, so a non-numeric value
                // throws NumberFormatException.
                SpannableString avgSizeText = new SpannableString(Util.roundNumber(Float.parseFloat(ranking.getFeature("wave_size").getValue()), 2));
                avgSizeText.setSpan(new StyleSpan(Typeface.BOLD), 0, avgSizeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return avgSizeText;
            case 3:
                SpannableString averageTimeText = new SpannableString(Util.roundNumber(ranking.getAvgSessionTime(), 1) + " " + context.getString(R.string.UTILS_H));
                averageTimeText.setSpan(new StyleSpan(Typeface.BOLD), 0, averageTimeText.length() - context.getString(R.string.UTILS_H).length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return averageTimeText;
        }

        return new SpannableString("");
    }

    /**
     * Levels 1 to 6 each have their own badge; 0, negative values or anything above 6 fall back to
     * the level 1 badge.
     */
    private int getLevelBadgeDrawable(int level) {
        int badge;
        switch (level) {
            case 1:
                badge = R.drawable.leaderboards_badge_level1;
                break;
            case 2:
                badge = R.drawable.leaderboards_badge_level2;
                break;
            case 3:
                badge = R.drawable.leaderboards_badge_level3;
                break;
            case 4:
                badge = R.drawable.leaderboards_badge_level4;
                break;
            case 5:
                badge = R.drawable.leaderboards_badge_level5;
                break;
            case 6:
                badge = R.drawable.leaderboards_badge_level6;
                break;
            default:
                badge = R.drawable.leaderboards_badge_level1;
                break;
        }
        return badge;
    }

    /**
     * ViewHolder para el layout <code>user_in_leaderboard_row.xml</code>
     *
     */
    public class LeaderViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layoutRoot;
        private ImageView imgUserImage;
        private ImageView imgUserLevel;
        private TextView txtPosition;
        private TextView txtName;
        private TextView txtLeaderboardValue;
        private ColorStateList defaultPositionColors;
        private ColorStateList defaultNameColors;

        public LeaderViewHolder(View itemView) {
            super(itemView);

            layoutRoot = itemView.findViewById(R.id.user_in_leaderboard_row_root);
            imgUserImage = itemView.findViewById(R.id.user_in_leaderboard_row_imgUserImage);
            imgUserLevel = itemView.findViewById(R.id.user_in_leaderboard_row_imgUserLevel);
            txtPosition = itemView.findViewById(R.id.user_in_leaderboard_row_txtPosition);
            txtName = itemView.findViewById(R.id.user_in_leaderboard_row_txtName);
            txtLeaderboardValue = itemView.findViewById(R.id.user_in_leaderboard_row_txtLeaderboardValue);

            Typeface typeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            txtPosition.setTypeface(typeface);
            txtName.setTypeface(typeface);
            txtLeaderboardValue.setTypeface(typeface);
            // Stores the layout's own colours before any row is bound, so configureRow can restore
            // them on reused holders.
            defaultPositionColors = txtPosition.getTextColors();
            defaultNameColors = txtName.getTextColors();
        }

        /**
         * Both branches always set the colours, because a reused holder would otherwise keep the
         * highlight from an earlier row.
         */
        private void configureRow(boolean isYou) {
            if (isYou) {
                // Highlight colours for the current user's row; other rows get the layout's
                // original colours back.
                txtPosition.setTextColor(context.getResources().getColor(R.color.white_60_alpha));
                txtName.setTextColor(context.getResources().getColor(R.color.text_blue));
            } else {
                txtPosition.setTextColor(defaultPositionColors);
                txtName.setTextColor(defaultNameColors);
            }
        }

        public void onBind(Ranking ranking, int position) {

            // A missing user shows the level 1 badge.
            int level = ranking.getProfile().getUser() != null ? ranking.getProfile().getUser().getStats().getLevel() : 1;
            int drawableLevelBadge = getLevelBadgeDrawable(level);

            configureRow(ranking.getProfile().isYou());

            // position is already the list index without the header, so ranks start at 1.
            txtPosition.setText(String.valueOf(position + 1));
            if (ranking.getProfile().getUser() != null) {
                if (ranking.getProfile().getUser().getFirstname() != null)
                    txtName.setText(ranking.getProfile().getUser().getFirstname() + " " + ranking.getProfile().getUser().getLastname());
                else
                    txtName.setText(Util.getDefaultName(context));
            }

            txtLeaderboardValue.setText(getValueByStats(ranking, orderBy));

            imgUserLevel.setImageResource(drawableLevelBadge);
            GlideApp.with(MyApplication.getContext()).load(ranking.getProfile().getPhoto_resource())
                    .placeholder(ImageUtils.createProfileDrawableCircle(null, context))
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .into(imgUserImage);
        }

    }

    /**
     * ViewHolder para la cabecera del perfil
     */
    public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

        public ProfileHeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

}
