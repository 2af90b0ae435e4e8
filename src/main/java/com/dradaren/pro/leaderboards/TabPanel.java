/*
 * A horizontal strip of text tabs built from a list of titles. Titles are first collected with
 * replaceTabsTitles or addTabTitle, then reloadTabs rebuilds one inflated TextView per title and
 * marks the first one as selected. A tap restyles the tabs and reports its index to the listener,
 * while setSelectedTab only restyles. tabsTitles and tabs share indexes, which replaceTabTitle
 * relies on.
 */
package com.dradaren.pro.leaderboards;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public class TabPanel extends LinearLayout {

    //<editor-fold desc="Interfaces">
    public interface TabPanelSelectorListener {
        void tabSelected(int position);
    }
    //</editor-fold>

    private int btnUnselectedBackground = R.color.tab_unselected;
    private int btnSelectedBackground = R.drawable.tab_background_selected;
    /**
     * Colours are resolved once, when the view is constructed; the backgrounds are kept as
     * resource ids and applied on each restyle.
     */
    private int txtUnselectedColor = getResources().getColor(R.color.white_30_alpha);
    private int txtSelectedColor = getResources().getColor(android.R.color.white);

    private List<String> tabsTitles = new ArrayList<>();
    private List<TextView> tabs = new ArrayList<>();
    private TabPanelSelectorListener selectorListener;

    public TabPanel(Context context) {
        this(context, null);
    }

    public TabPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tab_panel_selector, this, true);
    }

    public void clearTabsTitles() {
        tabsTitles.clear();
    }

    public void addTabTitle(String tabTitle) {
        tabsTitles.add(tabTitle);
    }

    public void replaceTabsTitles(List<String> tabsTitles) {
        clearTabsTitles();
        this.tabsTitles.addAll(tabsTitles);
    }


    /**
     * Needs reloadTabs to have built the tab at this index; an index outside either list throws
     * IndexOutOfBoundsException.
     */
    public void replaceTabTitle(int position, String tabTitle) {
        tabsTitles.remove(position);
        tabsTitles.add(position, tabTitle);

        tabs.get(position).setText(tabTitle);
    }

    /**
     * Removes every child view first, so calling it again after changing titles does not duplicate
     * tabs.
     */
    public void reloadTabs() {
        cleanTabsInLayout();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        Typeface font = Typefaces.getInstance().getTypeface("fonts/Roboto-Medium.ttf");

        for (final String tabTitle : tabsTitles) {
            final TextView tabButton = (TextView)inflater.inflate(R.layout.tab_button, this, false);
            tabButton.setText(tabTitle);
            tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(R.dimen.sessions_landscape_month_text_size));
            tabButton.setTypeface(font);
            // Taken before the add below, so each button captures its own index: 0, 1, 2 for three
            // titles.
            final int position = tabs.size();

            // Without a listener, a tap changes neither the styles nor anything else.
            tabButton.setOnClickListener(v -> {
                if (selectorListener != null) {
                    resetAllTabStyles();
                    applySelectedTabStyle(tabButton);

                    selectorListener.tabSelected(position);
                }
            });

            addView(tabButton);
            resetTabStyle(tabButton);
            tabs.add(tabButton);
        }

        // With no titles no tab is selected; otherwise the first tab starts highlighted.
        if(tabs.size() > 0) {
            applySelectedTabStyle(tabs.get(0));
        }
    }

    private void resetAllTabStyles() {
        for(TextView tabButton : tabs) {
            resetTabStyle(tabButton);
        }
    }

    private void resetTabStyle(TextView textView) {
        textView.setBackgroundResource(btnUnselectedBackground);
        textView.setTextColor(txtUnselectedColor);
    }

    private void applySelectedTabStyle(TextView textView) {
        textView.setBackgroundResource(btnSelectedBackground);
        textView.setTextColor(txtSelectedColor);
    }

    private void cleanTabsInLayout() {
        removeAllViews();
        tabs.clear();
    }

    public void setSelectorListener(TabPanelSelectorListener selectorListener) {
        this.selectorListener = selectorListener;
    }

    /**
     * Out-of-range positions are ignored rather than thrown, and the listener is not called.
     */
    public void setSelectedTab(int position) {
        if(position >= 0 && position < tabs.size()) {
            resetAllTabStyles();

            TextView tabButton =  tabs.get(position);
            applySelectedTabStyle(tabButton);
        }
    }

}
