/*
 * Binds a timeline entry announcing that a user reached a new level. The header row gets fixed
 * level-up labels and the achievement icon. Then the level, total time, badge and colour are read
 * from the subject profile's user stats and applied. When there are no stats these views are left
 * untouched. The social row is filled last from the same action.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.util.UserUtil;
import com.dradaren.pro.components.LevelProgressTotal;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Stats;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.util.Typefaces;

public class ViewHolderLevelUp extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    public ViewHolderUserSubrow user = new ViewHolderUserSubrow();
    public ViewHolderSocialSubrow social = new ViewHolderSocialSubrow();

    public ImageView imgUserLevelBadge;
    public TextView txtUserHours;
    public TextView txtUserLevel;
    public TextView txtUserHoursLabel;
    public LevelProgressTotal userLevelProgressTotal;

    /**
     * Set from the view in the constructor and replaced by the context passed to each fillData
     * call; the level string is built with the latter.
     */
    private Context context;

    public ViewHolderLevelUp(View convertView) {
        super(convertView);
        user.retrieveComponentsFromView(convertView);
        imgUserLevelBadge = (ImageView) convertView.findViewById(R.id.timeline_img_user_level_badge);
        txtUserHours = (TextView) convertView.findViewById(R.id.timeline_txt_user_hours);
        txtUserLevel = (TextView) convertView.findViewById(R.id.timeline_txt_user_level);
        txtUserHoursLabel = (TextView) convertView.findViewById(R.id.timeline_txt_user_hours_unit);

        userLevelProgressTotal = (LevelProgressTotal) convertView.findViewById(R.id.timeline_user_level_progress);

        social.retrieveComponentsFromView(convertView);

        setFonts();

        context = convertView.getContext();
    }

    public void setFonts() {
        Typeface thin = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtUserLevel.setTypeface(thin);
        txtUserHours.setTypeface(thin);
        txtUserHoursLabel.setTypeface(thin);

    }


    @Override
    public void fillData(Context context, TimelineAction timelineAction, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {

        this.context = context;

        Profile profile = timelineAction.getSubjectAsProfile();
        // Labels are read from the application's resources, not from the context argument.
        Resources resources = MyApplication.getContext().getResources();
        final String uploadedALabel = resources.getString(R.string.TIMELINE_WENT_UP_A_LEVEL);
        final String activityLabel = resources.getString(R.string.TIMELINE_LEVEL);

        // The comment flag is always false for this kind of entry, unlike the photo and link rows,
        // which compute it.
        user.fillData(profile, uploadedALabel, activityLabel, timelineAction.getDate(), false, position, R.drawable.achievement);

        Log.e("Timeline", "" + timelineAction.toString());
        // Assumes the subject profile and its user are present; only the stats object is checked
        // for null.
        Stats stats = profile.getUser().getStats();
        Log.e("Timeline", "" + stats);


        if (stats != null) {

            int level = stats.getLevel();

            userLevelProgressTotal.setLevel(level);

            String levelString = UserUtil.getStringLevel(context, level);
            txtUserLevel.setText(levelString);

            // Total time is printed with no decimals, so 12.6 gives 13h; the same text goes to
            // both the hours label and the progress view.
            String hours = String.format("%.0fh", stats.getTotalTime());
            txtUserHours.setText(hours);
            userLevelProgressTotal.setText(hours);

            // Badge drawable and text colour are both looked up from the same level number, so
            // they stay in step with the progress view.
            int levelResourceBadge = UserUtil.getLevelResourceBadge(level);
            imgUserLevelBadge.setImageResource(levelResourceBadge);

            int color = UserUtil.getColorResourceByLevel(level);
            // The colour resource id is resolved to an actual colour value before being applied.
            txtUserHours.setTextColor(MyApplication.getContext().getResources().getColor(color));
        }



        social.fillData(context, timelineAction, spotRepository, timelineRepository, position);
    }


}
