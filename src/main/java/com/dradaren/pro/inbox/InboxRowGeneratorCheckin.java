/*
 * Draws check-in notification rows. The subject is read as a Profile for the avatar and name, and
 * the object as a Checkin whose spot is fetched through SpotRepository to build the message. The
 * date and read background follow the default row's rules, and a tap opens the spot's details.
 * setSpotRepository must be called before fillData, since createMessage calls the repository.
 */
package com.dradaren.pro.inbox;

import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Notification;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class InboxRowGeneratorCheckin extends InboxRowGeneratorDefault {

    /**
     * Hold the subject and object of the last row filled; they are overwritten on every fillData,
     * which is why the callback works from locals instead.
     */
    private Profile profile;
    private Checkin checkin;
    private SpotRepository spotRepository;

    @Override
    public void fillData(Notification notification) {
        profile = notification.getSubject(Profile.class);

        String photoUrl = profile.getPhoto_resource();
        // The avatar is loaded into the row's image, cropped to a circle, with a circular default
        // profile drawable shown until it arrives.
        GlideApp
                .with(MyApplication.getContext())
                .load(photoUrl)
                .placeholder(ImageUtils.createProfileDrawableCircle(null, MyApplication.getContext()))
                .apply(new RequestOptions().transform(new CircleCrop()))
                .into(holder.image);

        try {
            PrettyTime prettyTime = new PrettyTime();
            holder.txtDate.setText(prettyTime.format(notification.getLocalDate()));
        } catch (Exception e) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            try {
                holder.txtDate.setText(simpleDateFormat.format(notification.getLocalDate()));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        createMessage(notification);

        // Read rows use the group header color, unread rows the older row color.
        if (notification.isRead()) {
            holder.rootLayout.setBackgroundResource(R.color.group_header_background);
        } else {
            holder.rootLayout.setBackgroundResource(R.color.row_background_old);
        }

        holder.typeImage.setImageResource(R.drawable.inbox_checkin);
    }

    public void setSpotRepository(SpotRepository spotRepository) {
        this.spotRepository = spotRepository;
    }

    private void createMessage(Notification notification) {
        profile = notification.getSubject(Profile.class);
        // The name is first and last name joined by a space; it is computed before the request so
        // the callback uses this row's name.
        String userName = profile.getUser().getFirstname() + " " + profile.getUser().getLastname();

        checkin = notification.getObject(Checkin.class);


        // The message text is filled in asynchronously. The view is captured here and tagged with
        // this notification, so the callback only writes to it while it still shows this row.
        final TextView txtMessage = holder.txtMessage;
        txtMessage.setTag(notification);
        // The message keeps its old text until the spot arrives; on failure the error is only
        // logged and the text is left unchanged.
        spotRepository.getSpot(checkin.getSpot(), new ResponseListener<Spot>() {
            @Override
            public void responseSuccessful(Spot value) {
                String spotName = value.getName();

                String message = MyApplication.getContext().getString(R.string.INBOX_CHECK_IN_MESSAGE, userName, spotName);

                SpannableString spanString = new SpannableString(message);
                ForegroundColorSpan color1 = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.text_blue));
                ForegroundColorSpan color2 = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.text_blue));
                // Each name is colored at its first match; for example, an 8-character name
                // starting at 0 is colored from 0 to 8, and the end-after-start check skips an
                // empty name.
                int start = message.indexOf(userName);
                int end = userName.length() + start;

                if (end > start) {
                    spanString.setSpan(color1, start, end, 0);
                }

                start = message.indexOf(spotName);
                end = spotName.length() + start;

                if (end > start) {
                    spanString.setSpan(color2, start, end, 0);
                }

                // Compared by identity: if the recycled view now carries another notification, the
                // late result is dropped.
                if (txtMessage.getTag() == notification) {
                    txtMessage.setText(spanString);
                }
            }

            @Override
            public void responseFailed(APIError error) {
                Log.e("inbox", error.toString());
            }
        });

    }

    @Override
    public void performMainActionForRow(Notification notification) {
        Intent i = new Intent(MyApplication.getContext(), SpotDetailsActivity.class);

        // The object is read as a Checkin, as in createMessage, and its spot is opened; otherwise
        // it is read as a Spot, and if that is null, the raw object id is used instead.
        Checkin checkinObject = notification.getObject(Checkin.class);
        Spot spot = notification.getObject(Spot.class);

        if (checkinObject != null) {
            i.putExtra("SPOT_ID", checkinObject.getSpot());
        } else if (spot != null) {
            i.putExtra("SPOT_ID", spot.getId());
        } else {
            i.putExtra("SPOT_ID", notification.getObjectId());
        }

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Started from the application context

        MyApplication.getContext().startActivity(i);
    }
}
