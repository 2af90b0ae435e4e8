/*
 * Renders inbox rows for spot notifications and, for some types, opens the spot's details on tap.
 * fillData first writes the relative time. It then hands the message text to
 * getSpannableStringMessage, the type icon to getNotificationTypeImageResource and the avatar to
 * setImageDependingOnType, all keyed on the same notification type string. performMainActionForRow
 * sends edit, new and verified notifications to showSpot, which starts SpotDetailsActivity with a
 * spot id under the key SPOT_ID.
 */
package com.dradaren.pro.inbox;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Notification;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class InboxRowGeneratorSpot extends InboxRowGeneratorDefault {

    @Override
    public void fillData( Notification notification) {
        String notificationType = notification.getNotificationType();

        String formattedTime = "";
        // PrettyTime is tried first; if its class cannot be loaded at runtime, the
        // NoClassDefFoundError branch formats an absolute day-month-year and time-of-day string in
        // the default locale instead.
        try {
            PrettyTime prettyTime = new PrettyTime();
            try {
                formattedTime = prettyTime.format(notification.getLocalDate());
                holder.txtDate.setText(formattedTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (NoClassDefFoundError e) {
            // The fallback formatter is built only when PrettyTime is unavailable, and its output
            // replaces the relative time for that row.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            try {
                formattedTime = formatter.format(notification.getLocalDate());
                holder.txtDate.setText(formattedTime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        SpannableString string  = getSpannableStringMessage(notification);
        int typeImage = getNotificationTypeImageResource(notificationType);

        holder.txtMessage.setText(string);
        holder.typeImage.setImageResource(typeImage);
        // Runs after the icon and message are set, and either loads the subject photo or hides the
        // image view depending on the type.
        setImageDependingOnType(notification);

        if (notification.isRead()) {
            holder.rootLayout.setBackgroundResource(R.color.group_header_background);
        } else {
            holder.rootLayout.setBackgroundResource(R.color.row_background_old);
        }
    }

    private int getNotificationTypeImageResource(String notificationType) {
        // Every switch path reassigns this value, so the initial value is never returned; unknown
        // types end up with the generic app icon.
        int typeImage = R.drawable.inbox_newspot;
        switch (notificationType) {
            case "spot_edit":
                typeImage = R.drawable.inbox_edited;
                break;
            case "spot_new":
                typeImage = R.drawable.inbox_newspot;
                break;
            case "spot_verified":
                typeImage = R.drawable.inbox_newspot;
                break;
            case "spot_in_revision":
                typeImage = R.drawable.inbox_spotinreview;
                break;
            case "spot_rejected":
                typeImage = R.drawable.inbox_spotdeclined;
                break;
            default:
                typeImage = R.drawable.inbox_app;
                break;
        }
        return typeImage;
    }

    private void setImageDependingOnType(Notification notification){
        String notificationType = notification.getNotificationType();
        Profile subjectProfile = notification.getSubject(Profile.class);

        // Only edit and new notifications show the subject's photo; for every other type the image
        // view is set to GONE so it takes no layout space.
        if ("spot_edit".equals(notificationType)|| "spot_new".equals(notificationType)){
            holder.image.setVisibility(View.VISIBLE);
            String profileImage = subjectProfile.getPhoto_resource();

            GlideApp
                    .with(MyApplication.getContext())
                    .load(profileImage)
                    .placeholder(ImageUtils.createProfileDrawableCircle(null, MyApplication.getContext()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.image);
        }else{
            holder.image.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the row message from the notification type and colours both the spot name and the
     * subject's full name wherever each first appears.
     */
    public SpannableString getSpannableStringMessage(Notification notification){
        String notificationTextMessage = "";

        Spot spot = (Spot) notification.getObject( Spot.class);
        // A missing Spot object gives an empty name, which the check below uses to skip the spot
        // span.
        String spotName = spot != null ? spot.getName() : "";
        ForegroundColorSpan colorSpan ;

        int indexToName = 0;
        int endIndex = -1;
        int indexToName2 = 0;
        int endIndex2 = -1;


        Profile subjectProfile = notification.getSubject(Profile.class);
        String fullName = subjectProfile.getUser().getFirstname() + " " + subjectProfile.getUser().getLastname();

        String notificationType = notification.getNotificationType();
        switch (notificationType) {
            // Edit and new notifications, like unknown types, leave the message empty, so the row
            // shows no text.
            case "spot_edit":
                break;
            case "spot_new":
                break;
            case "spot_verified":
                notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_SPOT_VERIFIED_MESSAGE, spotName);
                break;
            case "spot_in_revision":
                notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_SPOT_IN_REVISION_MESSAGE, spotName);
                break;
            case "spot_rejected":
                notificationTextMessage = MyApplication.getContext().getString(R.string.INBOX_SPOT_REJECTED_MESSAGE, spotName);
                break;
            default:
                break;
        }

        SpannableString string = new SpannableString(notificationTextMessage);

        indexToName = notificationTextMessage.indexOf(spotName);
        endIndex = indexToName + spotName.length();
        colorSpan = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.text_blue));
        // Both checks are needed: indexOf returns -1 when the name is absent, and an empty
        // spotName would match at index 0 and produce a zero-length span.
        if (indexToName != -1 && !spotName.isEmpty()){
            string.setSpan(colorSpan , indexToName, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // fullName always contains at least the joining space, so for an empty message indexOf
        // returns -1 and the name span is skipped.
        indexToName2 = notificationTextMessage.indexOf(fullName);
        endIndex2 = indexToName2 + fullName.length();
        if (indexToName2 != -1){
            // A separate span object is created because one span instance can mark only a single
            // range in a SpannableString.
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.text_blue));
            string.setSpan(colorSpan2 , indexToName2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    @Override
    public void performMainActionForRow(Notification notification) {
        String notificationType = notification.getNotificationType();
        // Types without a case, such as spot_in_revision and spot_rejected, leave the switch
        // untouched and the tap does nothing.
        switch (notificationType) {
            case "spot_edit":
                showSpot(notification);
                break;
            case "spot_new":
                showSpot(notification);
                break;
            case "spot_verified":
                showSpot(notification);
                break;
        }
    }

    private void showSpot(Notification notification ) {
        Intent intent = new Intent(MyApplication.getContext(), SpotDetailsActivity.class);
        Spot spot = notification.getObject(Spot.class);
        // Prefers the id of the parsed Spot; if no Spot could be read, the notification's object
        // id is sent under the same SPOT_ID key.
        if(spot != null) {
            intent.putExtra("SPOT_ID", spot.getId());
        } else {
            int spotId = notification.getObjectId();
            intent.putExtra("SPOT_ID", spotId);
        }
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // the details screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }
}
