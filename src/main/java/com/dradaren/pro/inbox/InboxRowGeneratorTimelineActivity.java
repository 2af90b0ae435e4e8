/*
 * Renders inbox rows for likes and comments on timeline activity, and on tap opens either that
 * activity or the sender's profile. fillData loads the subject's round photo and sets a relative
 * time. It picks the message text and icon from the notification type, colours the sender's name
 * when it appears, and sets the background by read state. performMainActionForRow decides by the
 * notification's object id: a non-zero id opens TimelineActivityActivity for that id, and zero
 * falls back to the subject Profile's page.
 */
package com.dradaren.pro.inbox;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Notification;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.social.timeline.TimelineActivityActivity;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;

import org.ocpsoft.prettytime.PrettyTime;

public class InboxRowGeneratorTimelineActivity extends InboxRowGeneratorDefault {


    @Override
    public void fillData(Notification notification) {

        Profile subjectProfile = notification.getSubject(Profile.class);
        String notificationType = notification.getNotificationType();

        String profileImage = subjectProfile.getPhoto_resource();
        GlideApp
                .with(MyApplication.getContext())
                .load(profileImage)
                .placeholder(ImageUtils.createProfileDrawableCircle(null, MyApplication.getContext()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.image);

        // Formatting failures are swallowed, leaving txtDate with whatever the reused holder
        // already showed.
        try{
            PrettyTime prettyTime = new PrettyTime();
            String formattedTime = prettyTime.format( notification.getLocalDate()  );
            holder.txtDate.setText(formattedTime);
        } catch(Exception ignored){}
        String notificationTextMessage = "";

        Log.e("Not","" +notification.toString());
        String fullName = subjectProfile.getUser().getFirstname() + " " + subjectProfile.getUser().getLastname();
        // Defaults to the like icon, which the liked and liked_commented cases keep; the two
        // comment types switch to the comment icon.
        int typeImage = R.drawable.inbox_like;
        switch (notificationType) {
            case "liked":
                notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_LIKED_MESSAGE, fullName);
                break;
            case "commented":
                notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_COMMENTED_MESSAGE, fullName);
                typeImage = R.drawable.inbox_comment;
                break;
            case "liked_commented":
                notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_LIKED_COMMENTED_MESSAGE, fullName);
                break;
            case "commented_commented":
                notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_COMMENTED_COMMENTED_MESSAGE, fullName);
                typeImage = R.drawable.inbox_comment;
                break;
            default:
                // An unknown type sets id 0, which names no resource, so the icon view is given no
                // image for this row.
                typeImage = 0;
                break;
        }

        holder.typeImage.setImageResource(typeImage);
        SpannableString string = new SpannableString(notificationTextMessage);
        int indexToName = notificationTextMessage.indexOf(fullName);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.text_blue));
        // Guarded because an unknown type leaves the message empty, where indexOf returns -1 and
        // setSpan would reject a negative start.
        if (indexToName >= 0) {
            string.setSpan(colorSpan , indexToName, (indexToName + fullName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.txtMessage.setText(string);

        if (notification.isRead()) {
            holder.rootLayout.setBackgroundResource(R.color.group_header_background);
        } else {
            holder.rootLayout.setBackgroundResource(R.color.row_background_old);
        }

    }

    @Override
    public void performMainActionForRow(Notification notification) {
        int timelineActivityId = notification.getObjectId();
        Intent intent = null ;
        // An object id of 0 is treated as having no timeline activity, e.g. id 57 opens activity
        // 57, while 0 opens the subject's profile.
        if (timelineActivityId != 0){
            intent = TimelineActivityActivity.createIntent(MyApplication.getContext(), timelineActivityId);
        }
        else
        {
            intent = ProfileIntentFactory.createIntentForProfileWithNavigation(notification.getSubject(Profile.class));
            // The profile intent is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        MyApplication.getContext().startActivity(intent);
    }

}
