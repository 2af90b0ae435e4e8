/*
 * Renders an inbox row for a session notification and opens that session's details on tap.
 * fillData takes the photo and sender name from the subject Profile and formats a relative time.
 * It fills the added-session message with the name coloured, then sets the background by read
 * state plus a session icon. performMainActionForRow reads the Session object and the subject
 * Profile and replaces the session's id with the notification's object id. It then hands both to
 * SessionIntentFactory and starts the resulting intent.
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
import com.dradaren.pro.database.Session;
import com.dradaren.pro.sessions.SessionIntentFactory;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class InboxRowGeneratorSession extends InboxRowGeneratorDefault {

    @Override
    public void fillData(Notification notification) {

        Profile subjectProfile = notification.getSubject(Profile.class);
        Session session = notification.getObject(Session.class);

        String profileImage = subjectProfile.getPhoto_resource();
        GlideApp
                .with(MyApplication.getContext())
                .load(profileImage)
                .placeholder(ImageUtils.createProfileDrawableCircle(null, MyApplication.getContext()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.image);

        // If PrettyTime throws, the catch block sets no text, so txtDate keeps its previous value.
        String formattedTime = "";
        try{
            PrettyTime prettyTime = new PrettyTime();
            formattedTime = prettyTime.format( notification.getLocalDate()  );
            holder.txtDate.setText(formattedTime);
        }
        catch (Exception e)
        {
            // the fallback formatter is created but never applied
            new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        }

        String fullName = subjectProfile.getUser().getFirstname() + " " + subjectProfile.getUser().getLastname();
        // The localized template receives the full name as its format argument, so the name is
        // expected somewhere inside the resulting message.
        String notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_ADDED_SESSION_MESSAGE, fullName);
        SpannableString string = new SpannableString(notificationTextMessage);
        // indexOf finds the first place the name appears; the end is name-length characters later,
        // e.g. a name of 9 characters at index 4 spans 4 to 13.
        int indexToName = notificationTextMessage.indexOf(fullName);
        int endIndexToName = indexToName + fullName.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.text_blue));
        string.setSpan(colorSpan , indexToName, endIndexToName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtMessage.setText(string);

        if (notification.isRead()) {
            holder.rootLayout.setBackgroundResource(R.color.group_header_background);
        } else {
            holder.rootLayout.setBackgroundResource(R.color.row_background_old);
        }

        holder.typeImage.setImageResource(R.drawable.inbox_session);
    }

    @Override
    public void performMainActionForRow(Notification notification) {
        Session session = notification.getObject(Session.class);
        Profile profile = notification.getSubject( Profile.class);

        Log.e("KK", "sesion=" + session.getId());
        Log.e("KK", "id=" + notification.subject_id);
        // The id from getObjectId is written into the Session before the intent is built, so the
        // details screen receives the notification's object id whatever id the Session carried.
        session.id = (notification.getObjectId());

        // SessionIntentFactory decides the target screen and extras; this method adds no flags of
        // its own.
        Intent intent = SessionIntentFactory.createIntentForSessionDetails( session, profile );
        MyApplication.getContext().startActivity(intent);
    }
}
