/*
 * Draws new-forecast-alert rows and opens the alert's spot on tap. fillData repeats the default
 * row's date and background rules without calling the parent, hides the avatar, sets the forecast
 * icon and builds the message from a string resource with the spot name highlighted. The object is
 * read as a Spot both for the message and for the tap target.
 */
package com.dradaren.pro.inbox;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.database.Notification;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class InboxRowGeneratorForecast extends InboxRowGeneratorDefault {

    private SpotRepository spotRepository;

    public void setSpotRepository(SpotRepository spotRepository) {
        this.spotRepository = spotRepository;
    }

    @Override
    public void fillData(Notification notification) {
        holder.image.setVisibility(View.GONE);

        // PrettyTime gives relative text; a NoClassDefFoundError switches to the fixed
        // day-month-year pattern, and a parse failure leaves the old text.
        try {
            PrettyTime prettyTime = new PrettyTime();
            try {
                holder.txtDate.setText(prettyTime.format(notification.getLocalDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (java.lang.NoClassDefFoundError e) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            try {
                holder.txtDate.setText(simpleDateFormat.format(notification.getLocalDate()));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        SpannableString spanString = getSpannableStringMessage(notification);
        holder.txtMessage.setText(spanString);

        holder.typeImage.setImageResource(R.drawable.inbox_forecast);

        if (notification.isRead()) {
            holder.rootLayout.setBackgroundResource(R.color.group_header_background);
        } else {
            holder.rootLayout.setBackgroundResource(R.color.row_background_old);
        }
    }

    @NonNull
    private SpannableString getSpannableStringMessage(Notification notification) {
        // Assumes the object is a Spot; when it is missing an empty name is used and no span is set.
        Spot spot = notification.getObject(Spot.class);
        String spotName = spot != null ? spot.getName() : "";

        String notificationString = MyApplication.getInstance().getString(R.string.NOTIFICATIONS_FORECAST_NEW);
        // The template is filled with the spot name as its first format argument.
        String message = String.format(notificationString, spotName);

        // Example: a 5-letter name found at index 20 is colored from 20 to 25; if the template
        // already contains the name earlier, that first match is colored instead.
        int spotStart = message.indexOf(spotName);

        int spotEnd = spotName.length() + spotStart;

        SpannableString spanString = new SpannableString(message);

        // The start check skips the span when the name is not found, as with a template that does
        // not insert it.
        if (spot != null && spotStart >= 0) {
            int colorSpotName = MyApplication.getContext().getResources().getColor(R.color.text_blue);

            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the color.
            spanString.setSpan(new ForegroundColorSpan(colorSpotName), spotStart, spotEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    @Override
    public void performMainActionForRow(Notification notification) {
        Intent i = new Intent(MyApplication.getContext(), SpotDetailsActivity.class);

        Spot spot = notification.getObject(Spot.class);

        // Without a Spot object, the raw object id is sent as SPOT_ID.
        if (spot != null) {
            i.putExtra("SPOT_ID", spot.getId());
        } else {
            i.putExtra("SPOT_ID", notification.getObjectId());
        }

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Started from the application context

        MyApplication.getContext().startActivity(i);
    }
}
