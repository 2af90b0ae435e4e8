/*
 * Lets the user toggle any of eight compass directions for either wind or swell, as picked by an
 * int extra, and hands the picked set back to the caller as an int array. onCreate fills
 * selectedList from the intent extras, then replaces it with the saved-state array when one
 * exists. Button clicks add or remove direction constants in that list, which is the one piece of
 * state shared by the save, display and return paths. The left menu button finishes with RESULT_OK
 * and the list under the wind or swell key, and the back key is routed to a click on that button.
 */
package com.dradaren.pro.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Wind or Swell direction selector Activity
 * <p/>
 * Lets the user to set a wind direction or swell direction for a given forecast alert.
 */
public class WindOrSwellSelectorActivity extends GLBaseActivity {

    /*
    * Public definition
    * */
    public static final String EXTRA_WIND_DIRECTION = "EXTRA_WIND_DIRECTION";
    public static final String EXTRA_SWELL_DIRECTION = "EXTRA_SWELL_DIRECTION";
    /**
     * Carries SELECTION_WIND or SELECTION_SWELL; it decides which of the two direction keys is
     * read on entry and written on return.
     */
    public static final String EXTRA_SELECTION_WIND_OR_SWELL = "EXTRA_SELECTION_WIND_OR_SWELL";

    /**
     * Only SELECTION_SWELL is tested for explicitly when reading extras and setting the title, so
     * any other value behaves as wind there, while sendAnalytics sends nothing for it.
     */
    public static final int SELECTION_WIND = 0;
    public static final int SELECTION_SWELL = 1;

    /**
     * Direction codes run clockwise from north, 1 to 8; these are the values held in selectedList
     * and in the returned array, and 0 is not a direction.
     */
    public static final int N = 1;
    public static final int NE = 2;
    public static final int E = 3;
    public static final int SE = 4;
    public static final int S = 5;
    public static final int SW = 6;
    public static final int W = 7;
    public static final int NW = 8;

    /**
     * Members definition
     **/
    private BasicMenu basicMenu;
    private ToggleButton btnN, btnNE, btnE, btnSE, btnS, btnSW, btnW, btnNW;
    private int selectionWindOrSwell = SELECTION_WIND;
    /**
     * Selected direction codes in the order they were added; setOnClickButton never adds a code
     * already present.
     */
    private List<Integer> selectedList = new ArrayList<>();
    private static final String STATE_SELECTED_LIST = "STATE_SELECTED_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications_wind_swell_selector);

        recoverComponents();
        recoverExtras();
        // Runs after recoverExtras and clears the list first, so a restored selection wins over
        // the caller's extras instead of being merged with them.
        if (savedInstanceState != null && savedInstanceState.getIntArray(STATE_SELECTED_LIST) != null) {
            selectedList.clear();
            for (int direction : savedInstanceState.getIntArray(STATE_SELECTED_LIST))
                selectedList.add(direction);
        }
        sendAnalytics();
        configureNavigationBar();
        setEvents();
        setTypefaces();
    }

    /**
     * Recovers components object from tree view.
     */
    private void recoverComponents() {
        /*
        * Recover the Components to manipulate them later.
        * */
        basicMenu = (BasicMenu) findViewById(R.id.notifications_wind_swell_selector_basicMenu);
        btnN = (ToggleButton) findViewById(R.id.notifications_wind_swell_selector_btnN);
        btnNE = (ToggleButton) findViewById(R.id.notifications_wind_swell_selector_btnNE);
        btnE = (ToggleButton) findViewById(R.id.notifications_wind_swell_selector_btnE);
        btnSE = (ToggleButton) findViewById(R.id.notifications_wind_swell_selector_btnSE);
        btnS = (ToggleButton) findViewById(R.id.notifications_wind_swell_selector_btnS);
        btnSW = (ToggleButton) findViewById(R.id.notifications_wind_swell_selector_btnSW);
        btnW = (ToggleButton) findViewById(R.id.notifications_wind_swell_selector_btnW);
        btnNW = (ToggleButton) findViewById(R.id.notifications_wind_swell_selector_btnNW);
    }

    /**
     * Recover data from intent.
     */
    private void recoverExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.selectionWindOrSwell = extras.getInt(EXTRA_SELECTION_WIND_OR_SWELL, SELECTION_WIND);
            // Starts empty so a missing or null array for the chosen key yields an empty selection
            // rather than a null loop.
            int cardDirectArray[] = new int[0];
            if (this.selectionWindOrSwell == SELECTION_SWELL) {
                if (extras.getIntArray(EXTRA_SWELL_DIRECTION) != null) {
                    cardDirectArray = extras.getIntArray(EXTRA_SWELL_DIRECTION);
                }
            } else {
                if (extras.getIntArray(EXTRA_WIND_DIRECTION) != null) {
                    cardDirectArray = extras.getIntArray(EXTRA_WIND_DIRECTION);
                }
            }

            // Codes are copied without range checks; a value outside 1 to 8 stays in the list and
            // is returned, but no button shows it.
            for (int i = 0; i < cardDirectArray.length; i++)
                selectedList.add(cardDirectArray[i]);
        }

        showSelectedButtons();
    }

    /**
     * Logs analytics.
     */
    private void sendAnalytics() {
        if (selectionWindOrSwell == SELECTION_WIND) {
            //Analytics.
            AnalyticsManager.sendScreenViewByClassName("/forecast-notifications/details/wind-direction");
        } else if (selectionWindOrSwell == SELECTION_SWELL) {
            //Analytics.
            AnalyticsManager.sendScreenViewByClassName("/forecast-notifications/details/swell-direction");
        }
    }

    /**
     * Adds needed listener and other needed settings.
     */
    private void configureNavigationBar() {
        // The array keeps list order, so directions come back in the order they were restored or
        // clicked, not compass order.
        View.OnClickListener returnButtonListener = v -> {
            Intent intent = new Intent();
            // Send card direction array to the caller activity.
            if (selectionWindOrSwell == SELECTION_WIND) {
                intent.putExtra(EXTRA_WIND_DIRECTION, fromListToIntegerArray());
            } else {
                intent.putExtra(EXTRA_SWELL_DIRECTION, fromListToIntegerArray());
            }
            setResult(RESULT_OK, intent);
            finish();
        };

        basicMenu.setButtonLeftListener(returnButtonListener);

        //Setting the title.
        if (selectionWindOrSwell == SELECTION_WIND) {
            basicMenu.setTitle(getString(R.string.WIND_DIRECTION_TITLE));
        } else {
            basicMenu.setTitle(getString(R.string.SWELL_DIRECTION_TITLE));
        }
    }

    /**
     * Converts an arraylist into an integer array.
     *
     * @return int [] with the selected directions.
     */
    private int[] fromListToIntegerArray() {

        int[] cardDirectIntArray = new int[selectedList.size()];
        for (int i = 0; i < selectedList.size(); i++)
            cardDirectIntArray[i] = selectedList.get(i);

        return cardDirectIntArray;
    }

    /**
     * Handles the click over a button. In case it was previously clicked,
     * it removes it from the selectedList. Otherwise, it adds it to the list.
     *
     * @param id direction id of the clicked button
     */
    private void setOnClickButton(int id) {
        // Toggles membership: a present code is removed, an absent one appended.
        if (selectedList.contains(id)) {
            // Boxing selects remove(Object), removing by value; remove(int) would remove by index,
            // so with list [3, 1] clicking E (3) would throw because index 3 is beyond size 2.
            selectedList.remove(Integer.valueOf(id));
        } else
            selectedList.add(id);

        //Show buttons
        showSelectedButtons();
    }

    /**
     * Sets to every button the click handling method.
     */
    private void setEvents() {

        btnN.setOnClickListener(v -> setOnClickButton(N));
        btnNE.setOnClickListener(v -> setOnClickButton(NE));
        btnE.setOnClickListener(v -> setOnClickButton(E));
        btnSE.setOnClickListener(v -> setOnClickButton(SE));
        btnS.setOnClickListener(v -> setOnClickButton(S));
        btnSW.setOnClickListener(v -> setOnClickButton(SW));
        btnW.setOnClickListener(v -> setOnClickButton(W));
        btnNW.setOnClickListener(v -> setOnClickButton(NW));
    }

    /**
     * Updates the typefaces for the components.
     */
    private void setTypefaces() {

        btnN.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        btnNE.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        btnE.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        btnSE.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        btnS.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        btnSW.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        btnW.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        btnNW.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
    }

    /**
     * Checks the button of every selected direction.
     * Each selection is one of the direction constants.
     */
    private void showSelectedButtons() {

        // Only sets buttons to checked; a deselected button is unchecked by the ToggleButton's own
        // state change on click, not here.
        for (int i = 0; i < selectedList.size(); i++) {
            switch (selectedList.get(i)) {
                case N:
                    btnN.setChecked(true);
                    break;
                case NE:
                    btnNE.setChecked(true);
                    break;
                case E:
                    btnE.setChecked(true);
                    break;
                case SE:
                    btnSE.setChecked(true);
                    break;
                case S:
                    btnS.setChecked(true);
                    break;
                case SW:
                    btnSW.setChecked(true);
                    break;
                case W:
                    btnW.setChecked(true);
                    break;
                case NW:
                    btnNW.setChecked(true);
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current list so onCreate can rebuild it on recreation; the caller's extras
        // alone would lose clicks made since launch.
        outState.putIntArray(STATE_SELECTED_LIST, fromListToIntegerArray());
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the left button so it returns the selection the same way; returning
        // true for every key code marks each key event as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            basicMenu.getButtonLeft().performClick();
        return true;
    }
}
