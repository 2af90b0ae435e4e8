/*
 * Defines the contract for drawing one kind of inbox row: inflate or reuse a row view, fill it
 * from a notification, and run the row's tap action.
 */
package com.dradaren.pro.inbox;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradaren.pro.database.Notification;
import com.dradaren.pro.util.Typefaces;

public abstract class InboxRowGenerator {

    /**
     * Each generator instance looks up the Roboto Regular typeface from the Typefaces singleton
     * when it is created.
     */
    protected Typeface robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");

    public abstract View inflateView(LayoutInflater inflater, View convertView, ViewGroup parent);

    public abstract void fillData(Notification notification);

    public abstract void performMainActionForRow(Notification notification);
}
