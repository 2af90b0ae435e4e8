/*
 * Lets the user pick leaderboard options: a period with two choices, a ranking criterion with four
 * choices and, for the country leaderboard type, one country from a list. Starting values come
 * from intent extras. Each click on a check control updates the matching field and sets
 * somethingHasChanged. On close, the choices are returned to the caller with RESULT_OK only when
 * something changed. The option controls sit in a header view added to the countries ListView,
 * whose rows come from an inner ArrayAdapter backed by the shared countries list that
 * spotRepository fills.
 */
package com.dradaren.pro.leaderboards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.GLCheckedTextView;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Country;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LeaderboardSettings extends GLBaseActivity {

    /**
     * These keys read the starting settings from the launching intent and write the result back.
     * EXTRA_TYPE is only read and is never written into the result.
     */
    public static final String EXTRA_PERIOD = "EXTRA_PERIOD";
    public static final String EXTRA_ORDER_BY = "EXTRA_ORDER_BY";
    public static final String EXTRA_COUNTRY = "EXTRA_COUNTRY";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    private BasicMenu basicMenu;

    private View leaderboardSettingsHeader;
    private TextView txtPeriod;
    private GLCheckedTextView checkLastThirtyDays;
    private GLCheckedTextView checkAllTheTime;

    private TextView txtType;
    private GLCheckedTextView checkTotalTime;
    private GLCheckedTextView checkNumberOfSessions;
    private GLCheckedTextView checkAvgWaveSize;
    private GLCheckedTextView checkAvgSessionDuration;

    private View dividerCountry;
    private TextView txtCountry;

    private ListView listCountries;
    private CountriesAdapter adapter;

    /**
     * period is 0 for the last thirty days and 1 for all the time. orderBy is 0 for total time, 1
     * for number of sessions, 2 for average wave size and 3 for average session duration, matching
     * the controls ticked in manageTypeSettings.
     */
    private int period;
    private int orderBy;
    /**
     * Compared with Country.id to tick a row; it stays 0 when the intent supplies none.
     */
    private int countryId;
    /**
     * Fixed from the intent. The value 1 means the country type (see isCountryType), which decides
     * whether the country heading is shown and the countries are loaded.
     */
    private int type;

    /**
     * Set by any option or country click, even one that re-selects the current value;
     * closeActivity returns the settings only when it is true.
     */
    private boolean somethingHasChanged;

    private Country country;
    /**
     * The adapter is built on this same list object, so the list must exist before
     * configureAdapter and is refilled in place rather than replaced.
     */
    private List<Country> countries;

    /**
     * Filled by the component's inject call in onCreate, through
     * LeaderboardSettings_MembersInjector.
     */
    @Inject SpotRepository spotRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countries = new ArrayList<>();
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_leaderboard_settings);
        // The order matters. Views must be found before retrieveExtras ticks controls, the header
        // must exist before configureAdapter adds it, and type must be read before configureGui
        // and getCountriesFromDatabase test isCountryType.
        retrieveComponents();
        retrieveExtras();
        configureNavigationBar();
        setEvents();
        configureAdapter();
        setTypefaces();
        configureGui();
        getCountriesFromDatabase();
    }

    private void retrieveComponents (){

        basicMenu = (BasicMenu) findViewById(R.id.leaderboard_settings_basicMenu);

        // listCountries is only looked up at the end of this method, so the header is inflated
        // with a null root and is attached later by addHeaderView.
        leaderboardSettingsHeader = getLayoutInflater().inflate(R.layout.leaderboard_settings_header,
                listCountries, false);

        txtPeriod = (TextView) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_txtPeriod);
        checkLastThirtyDays = (GLCheckedTextView) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_checkLastThirtyDays);
        checkAllTheTime = (GLCheckedTextView) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_checkAllTheTime);

        txtType = (TextView) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_txtType);
        checkTotalTime = (GLCheckedTextView) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_checkTotalTime);
        checkNumberOfSessions = (GLCheckedTextView) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_checkNumberOfSessions);
        checkAvgWaveSize = (GLCheckedTextView) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_checkAvgWaveSize);
        checkAvgSessionDuration = (GLCheckedTextView) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_checkAvgSessionDuration);

        dividerCountry = (View) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_dividerCountry);
        txtCountry = (TextView) leaderboardSettingsHeader.findViewById(R.id.leaderboard_settings_header_txtCountry);

        listCountries = (ListView) findViewById(R.id.leaderboard_settings_listCountries);
    }

    private void retrieveExtras (){

        // Without extras, all four values keep the int default 0, which the controls show as the
        // last thirty days and total time.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            period = extras.getInt(EXTRA_PERIOD, 0);
            orderBy = extras.getInt(EXTRA_ORDER_BY, 0);
            countryId = extras.getInt(EXTRA_COUNTRY, 0);
            type = extras.getInt(EXTRA_TYPE, 0);
        }

        // Ticks the controls to match the values read. The criterion comes from EXTRA_ORDER_BY,
        // not from type.
        manageTypeSettings(orderBy);
        managePeriodSettings(period);
    }

    private void configureNavigationBar(){

        // Both the left menu button and back go through closeActivity, so a changed selection is
        // returned either way.
        View.OnClickListener closeListener = view -> closeActivity();
        basicMenu.setButtonLeftListener(closeListener);
    }

    private void setEvents (){

        // Each criterion control passes its own fixed code. For example, tapping average wave size
        // sets orderBy to 2 and leaves only checkAvgWaveSize ticked.
        checkTotalTime.setOnClickListener(view -> {
            somethingHasChanged = true;
            manageTypeSettings(0);
        });

        checkNumberOfSessions.setOnClickListener(view -> {
            somethingHasChanged = true;
            manageTypeSettings(1);
        });

        checkAvgWaveSize.setOnClickListener(view -> {
            somethingHasChanged = true;
            manageTypeSettings(2);
        });

        checkAvgSessionDuration.setOnClickListener(view -> {
            somethingHasChanged = true;
            manageTypeSettings(3);
        });

        checkLastThirtyDays.setOnClickListener(view -> {
            somethingHasChanged = true;
            managePeriodSettings(0);
        });

        checkAllTheTime.setOnClickListener(view -> {
            somethingHasChanged = true;
            managePeriodSettings(1);
        });
    }

    /**
     * Stores the code, then unticks all four controls before ticking one. For codes 0 to 3 exactly
     * one stays ticked; any other code leaves all of them unticked but is still stored and
     * returned.
     */
    private void manageTypeSettings (int orderBy){
        this.orderBy = orderBy;
        setUnselectedAllTypeSettings();
        switch (this.orderBy){
            case 0:
                checkTotalTime.setChecked(true);
                break;
            case 1:
                checkNumberOfSessions.setChecked(true);
                break;
            case 2:
                checkAvgWaveSize.setChecked(true);
                break;
            case 3:
                checkAvgSessionDuration.setChecked(true);
                break;
        }
    }

    private void setUnselectedAllTypeSettings (){
        checkTotalTime.setChecked(false);
        checkNumberOfSessions.setChecked(false);
        checkAvgWaveSize.setChecked(false);
        checkAvgSessionDuration.setChecked(false);
    }

    /**
     * Follows the same pattern as manageTypeSettings for the two period controls; a code other
     * than 0 or 1 leaves both unticked.
     */
    private void managePeriodSettings (int period){
        this.period = period;
        setUnselectedAllPeriodSettings();
        switch (this.period){
            case 0:
                checkLastThirtyDays.setChecked(true);
                break;
            case 1:
                checkAllTheTime.setChecked(true);
                break;
        }
    }

    private void setUnselectedAllPeriodSettings (){
        checkLastThirtyDays.setChecked(false);
        checkAllTheTime.setChecked(false);
    }

    private void configureAdapter(){
        adapter = new CountriesAdapter(this);
        // The header is added before setAdapter, which older ListView versions require. The
        // country rows then follow the header.
        listCountries.addHeaderView(leaderboardSettingsHeader);
        listCountries.setAdapter(adapter);
    }

    private void setTypefaces (){
        Typeface robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        Typeface robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

        txtPeriod.setTypeface(robotoRegular);
        checkLastThirtyDays.setTypeface(robotoLight);
        checkAllTheTime.setTypeface(robotoLight);

        txtType.setTypeface(robotoRegular);
        checkTotalTime.setTypeface(robotoLight);
        checkNumberOfSessions.setTypeface(robotoLight);
        checkAvgWaveSize.setTypeface(robotoLight);
        checkAvgSessionDuration.setTypeface(robotoLight);

        txtCountry.setTypeface(robotoRegular);
    }

    private void configureGui (){

        // For any type other than 1, the country heading and its divider are hidden, and
        // getCountriesFromDatabase loads nothing, so only the header shows.
        if (!isCountryType()){
            dividerCountry.setVisibility(View.GONE);
            txtCountry.setVisibility(View.GONE);
        }
    }

    private boolean isCountryType (){

        if (type == 1)
            return true;

        return false;
    }

    @Override
    public void onBackPressed() {
        // closeActivity sets any result and calls finish before the base back handling runs, so
        // the result is already in place when the screen closes.
        closeActivity();
        super.onBackPressed(true);
    }

    private void getCountriesFromDatabase(){
        if (isCountryType()){
            // Countries load only for the country type. A null result keeps the current list, and
            // a failure leaves it as it was, which is empty on first load.
            spotRepository.getCountries(new ResponseListener<List<Country>>() {
                @Override
                public void responseSuccessful(List<Country> result) {
                    if (result != null){
                        // Cleared and refilled in place because the adapter holds this same list
                        // object.
                        countries.clear();
                        countries.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void responseFailed(APIError error) {

                }
            });
        }
    }

    private void closeActivity (){

        // Without a change, no result is set, so the caller receives the default RESULT_CANCELED
        // with no data.
        if (somethingHasChanged){
            Intent data = new Intent();
            data.putExtra(EXTRA_ORDER_BY, orderBy);
            data.putExtra(EXTRA_COUNTRY, countryId);
            data.putExtra(EXTRA_PERIOD, period);
            setResult(Activity.RESULT_OK, data);
            finish();
        }else{
            finish();
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

    /**
     * getCount reads the activity's countries list directly, so the row count always matches what
     * getCountriesFromDatabase last put there.
     */
    private class CountriesAdapter extends ArrayAdapter<Country>{

        private Activity context;

        CountriesAdapter(Activity context){
            super(context, R.layout.leaderboard_settings_country_row, countries);
            this.context = context;
        }

        @Override
        public int getCount() {
            return countries.size();
        }

        /**
         * ListView wraps this adapter around its header, so position here indexes countries
         * directly without counting the header row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled. The holder caches the check control so findViewById runs
            // only when a row is first inflated, and every property below is set on each bind
            // because a recycled row still carries the previous country's state.
            if (convertView == null){

                convertView = context.getLayoutInflater().inflate(R.layout.leaderboard_settings_country_row, parent, false);
                holder = new ViewHolder();
                holder.checkCountry = (GLCheckedTextView) convertView.findViewById(R.id.leaderboard_settings_country_row_checkCountry);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.checkCountry.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
            holder.checkCountry.setText(countries.get(position).name);
            // A row is ticked when its id equals countryId. With countryId at its default 0, no
            // row is ticked unless some country has id 0.
            holder.checkCountry.setChecked(countryId == countries.get(position).id);
            // The listener is replaced on every bind so it captures this row's current position.
            // notifyDataSetChanged then rebinds the visible rows, which clears the old tick and
            // shows the new one.
            holder.checkCountry.setOnClickListener(view -> {
                somethingHasChanged = true;
                country = countries.get(position);
                countryId = country.id;
                adapter.notifyDataSetChanged();
            });

            return convertView;
        }

        private class ViewHolder {
            private GLCheckedTextView checkCountry;
        }
    }
}
