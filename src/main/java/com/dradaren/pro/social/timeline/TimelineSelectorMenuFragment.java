/*
 * A menu of four timeline choices, all, friends, near and user, that reports a tap to a listener
 * and highlights the current choice. A click reads the string tag of the tapped view and passes it
 * on, so each item's tag must hold its type string. The selected type can be set before the view
 * exists: it is stored and then painted in onResume once the items are found. Painting resets
 * every item to white and then colors the one that matches.
 */
package com.dradaren.pro.social.timeline;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.util.Typefaces;

public class TimelineSelectorMenuFragment extends GLBaseFragment implements View.OnClickListener{

    private TextView menuItemFriends;
    private TextView menuItemAll;
    private TextView menuItemNear;
    private TextView menuItemUser;

    /**
     * Both may be null: with no listener taps are ignored, and with no selected type nothing is
     * highlighted.
     */
    private TimelineSelectorMenuListener menuListener;
    private String selectedTimelineType;

    public TimelineSelectorMenuFragment() {
    }

    public void setMenuListener(TimelineSelectorMenuListener listener){
        menuListener = listener;
    }

    public interface TimelineSelectorMenuListener{
        void timelineOptionSelected(String timelineType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeline_selector_menu, null);

        recoverComponents(view);

        Typeface typefaceMenuItems = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
        menuItemAll.setTypeface(typefaceMenuItems);
        menuItemFriends.setTypeface(typefaceMenuItems);
        menuItemNear.setTypeface(typefaceMenuItems);
        menuItemUser.setTypeface(typefaceMenuItems);

        return view;
    }

    private void recoverComponents(View view) {
        menuItemAll = (TextView)view.findViewById(R.id.timeline_menu_item_all);
        menuItemFriends = (TextView)view.findViewById(R.id.timeline_menu_item_friends);
        menuItemNear = (TextView)view.findViewById(R.id.timeline_menu_item_near);
        menuItemUser = (TextView)view.findViewById(R.id.timeline_menu_item_user);

        // All four items share this fragment's onClick, which tells them apart by tag rather than
        // by id.
        menuItemAll.setOnClickListener(this);
        menuItemFriends.setOnClickListener(this);
        menuItemNear.setOnClickListener(this);
        menuItemUser.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (selectedTimelineType != null) {
            paintSelectedOptionForTimelineType(selectedTimelineType);
        }
    }

    /**
     * Can be called before the view exists or while detached; the value is kept and painted later
     * in onResume.
     */
    public void setSelectedTimelineType(String timelineType){
        selectedTimelineType = timelineType;
        paintSelectedOptionForTimelineType(timelineType);
    }

    private void paintSelectedOptionForTimelineType(String timelineType) {
        // Before onCreateView the item views are null, and getResources needs the fragment
        // attached, so in either case painting is skipped. Once both hold, the type must not be
        // null, because a switch on a null String throws NullPointerException.
        if (menuItemAll != null && isAdded()) {
            resetAllOptions();

            int selectedColor = getResources().getColor(R.color.text_blue);

            // An unknown type leaves every item white after the reset.
            switch (timelineType) {
                case "all":
                    menuItemAll.setTextColor(selectedColor);
                    break;
                case "user":
                    menuItemUser.setTextColor(selectedColor);
                    break;
                case "near":
                    menuItemNear.setTextColor(selectedColor);
                    break;
                case "friends":
                    menuItemFriends.setTextColor(selectedColor);
                    break;
                default:
                    break;
            }
        }
    }

    private void resetAllOptions() {
        int normalColor = getResources().getColor(android.R.color.white);
        menuItemAll.setTextColor(normalColor);
        menuItemFriends.setTextColor(normalColor);
        menuItemNear.setTextColor(normalColor);
        menuItemUser.setTextColor(normalColor);
    }

    @Override
    public void onClick(View v) {
        String timelineOption = (String)v.getTag();

        // A view without a tag, or a missing listener, makes the tap do nothing.
        if (timelineOption != null && menuListener != null) {
            menuListener.timelineOptionSelected(timelineOption);
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
