/*
 * Renders a friendship notification into the shared row holder and opens the sender's profile when
 * the row is tapped. fillData reads the subject Profile from the notification and loads its photo
 * as a round image. It then writes a relative timestamp, picks a request or accepted message by
 * notification type and colours the sender's name inside it. Finally it sets the background by
 * read state and a fixed friendship icon. performMainActionForRow builds a profile intent from the
 * same subject Profile and starts it from the application context.
 */
package com.dradaren.pro.inbox;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Notification;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;

import org.ocpsoft.prettytime.PrettyTime;

public class InboxRowGeneratorFriend extends InboxRowGeneratorDefault {

    @Override
    public void fillData(Notification notification) {
        Log.e("inbox",notification.toString());
        String notificationType = notification.getNotificationType();
        Profile subjectProfile = notification.getSubject(Profile.class);

        String profileImage = subjectProfile.getPhoto_resource();

        holder.image.setVisibility(View.VISIBLE);

        // Glide shows a generated circular profile placeholder until the photo arrives, and
        // CircleCrop rounds the loaded bitmap to match it.
        GlideApp
                .with(MyApplication.getContext())
                .load(profileImage)
                .placeholder(ImageUtils.createProfileDrawableCircle(null, MyApplication.getContext()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.image);

        // Any failure while formatting is swallowed, so txtDate keeps whatever text the reused
        // holder already showed.
        try{
        PrettyTime prettyTime = new PrettyTime();
        String formattedTime = prettyTime.format( notification.getLocalDate()  );
        holder.txtDate.setText(formattedTime);
        } catch(Exception ignored){}

        String fullName = subjectProfile.getUser().getFirstname() + " " +subjectProfile.getUser().getLastname();

        // Starts empty, so a type other than the two handled here yields an empty message.
        String notificationTextMessage = "";

        if ("friend_request".equals(notificationType)) {
            notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_FRIEND_REQUEST_MESSAGE, fullName);
        } else if ("friend_accepted".equals(notificationType)) {
            notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_FRIEND_REQUEST_ACCEPTED_TEXT, fullName);
        }

        SpannableString string = new SpannableString(notificationTextMessage);
        // The span covers the first occurrence of the name, e.g. "Ana Ruiz" found at index 0 gives
        // the range 0 to 8.
        int indexToName = notificationTextMessage.indexOf(fullName);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.text_blue));
        string.setSpan(colorSpan , indexToName, (indexToName + fullName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtMessage.setText(string);

        if (notification.isRead()) {
            holder.rootLayout.setBackgroundResource(R.color.group_header_background);
        } else {
            holder.rootLayout.setBackgroundResource(R.color.row_background_old);
        }

        holder.typeImage.setImageResource(R.drawable.inbox_friendship);
    }

    @Override
    public void performMainActionForRow(Notification notification) {
        Intent intent = ProfileIntentFactory.createIntentForProfileWithNavigation(notification.getSubject(Profile.class));
        // Starting an activity from the application context, rather than from an Activity,
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }
}
