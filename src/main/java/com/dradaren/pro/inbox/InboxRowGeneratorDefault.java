/*
 * Provides the base row. inflateView builds the row layout once per recycled view and keeps its
 * child views in an InboxRowHolder stored as the view's tag. fillData then writes a notification
 * into whichever holder inflateView last set, so it must follow inflateView for the same row, and
 * subclasses reuse both the holder and this order. Default rows show no avatar, the formatted
 * date, the raw message text and a background chosen by the read flag; a tap does nothing.
 */
package com.dradaren.pro.inbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class InboxRowGeneratorDefault extends InboxRowGenerator {

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    public static class InboxRowHolder {
        protected ImageView image;
        protected TextView txtMessage;
        protected TextView txtDate;
        protected View rootLayout;
        protected ImageView typeImage;
    }

    /**
     * Set by every inflateView call; it points at the row being drawn now, not at a fixed row.
     */
    protected InboxRowHolder holder;

    @Override
    public View inflateView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_inbox_notification_friend, parent, false);

            holder = new InboxRowHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.row_inbox_notification_image);
            holder.txtMessage = (TextView) convertView.findViewById(R.id.row_inbox_notification_txtMessage);
            holder.txtMessage.setTypeface(robotoRegular);
            holder.txtDate = (TextView) convertView.findViewById(R.id.row_inbox_notification_txtDate);
            holder.txtDate.setTypeface(robotoRegular);
            holder.rootLayout = convertView.findViewById(R.id.row_inbox_notification_root);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.row_inbox_notification_typeImage);

            convertView.setTag(holder);
        } else {
            // A reused row brings back the holder created when it was first inflated.
            holder = (InboxRowHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public void fillData(Notification notification) {

        String notificationType = notification.getNotificationType();

        // Default rows have no avatar, so the image view is hidden.
        holder.image.setVisibility(View.GONE);

        // Falls back to a fixed date format when PrettyTime is unavailable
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


        String message = notification.getMessage();

        holder.txtMessage.setText(message);

        if (notification.isRead()) {
            holder.rootLayout.setBackgroundResource(R.color.group_header_background);
        } else {
            holder.rootLayout.setBackgroundResource(R.color.row_background_old);
        }
    }

    @Override
    public void performMainActionForRow(Notification notification) {

    }
}
