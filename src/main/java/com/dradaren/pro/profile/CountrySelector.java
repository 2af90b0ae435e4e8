/*
 * Activity that lists countries from the SpotRepository and hands the tapped one back to its
 * caller as an activity result. onCreate injects the repository through the application's net
 * component, then looks up views, wires the back button, attaches the adapter, disables
 * pull-to-refresh and starts the fetch, in that order. The adapter reads the activity's countries
 * list directly, so the fetch callback refills that list in place and notifies the adapter.
 * Tapping a row returns RESULT_OK with the Country under EXTRA_COUNTRY and finishes; back finishes
 * without a result.
 */
package com.dradaren.pro.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Country;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CountrySelector extends GLBaseActivity {

    /**
     * Intent extra key under which the chosen Country is returned to the caller.
     */
    public static final String EXTRA_COUNTRY = "EXTRA_COUNTRY";

    private BasicMenu basicMenu;
    private GLSwipeRefreshLayout refreshLayout;
    private RecyclerView listCountries;

    private CountriesAdapter adapter;

    /**
     * Backing list shared with CountriesAdapter; it is cleared and refilled rather than replaced,
     * so the adapter never holds a stale reference.
     */
    private List<Country> countries = new ArrayList<>();

    /**
     * Package-private so the generated members injector in this package can assign it directly.
     */
    @Inject
    SpotRepository spotRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication)getApplication()).getNetComponent().inject(this);

        setContentView(R.layout.activity_country_selector);

        // Order matters: views must be found before they are configured, and the adapter must
        // exist before the fetch, whose callback calls notifyDataSetChanged on it.
        retrieveComponents();
        configureNavigationBar();
        configureAdapter();
        setEvents();
        getCountriesFromDatabase();
    }

    private void retrieveComponents() {
        basicMenu = (BasicMenu) findViewById(R.id.country_selector_basicMenu);
        refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.country_selector_refreshLayout);
        listCountries = (RecyclerView) findViewById(R.id.country_selector_listCountries);
    }

    private void configureNavigationBar() {
        // Finishing here never calls setResult, so the caller receives the default
        // RESULT_CANCELED.
        View.OnClickListener backListener = v -> finish();
        basicMenu.setButtonLeftListener(backListener);
    }

    private void configureAdapter() {
        adapter = new CountriesAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listCountries.setLayoutManager(linearLayoutManager);
        listCountries.setAdapter(adapter);
    }

    private void setEvents() {
        // Pull-to-refresh is disabled; the spinner is only driven by code, and this listener just
        // stops it if it is ever triggered.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
        refreshLayout.setEnabled(false);
    }

    private void getCountriesFromDatabase() {
        // Spinner shown during loading; both callbacks turn it off.
        refreshLayout.setRefreshing(true);
        spotRepository.getCountries(new ResponseListener<List<Country>>() {
            @Override
            public void responseSuccessful(List<Country> object) {
                // A null or empty response leaves the current list as it is, which on first load
                // means no rows.
                if (object != null && !object.isEmpty()){
                    countries.clear();
                    countries.addAll(object);
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Inner class so it can read the activity's countries list and share its lifecycle.
     */
    private class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Activity context;

        CountriesAdapter(Activity context){
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = context.getLayoutInflater().inflate(R.layout.country_selector_row, parent, false);
            CountryViewHolder vh = new CountryViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((CountryViewHolder)holder).onBind(countries.get(position));
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCountry;

        public CountryViewHolder(View v) {
            super(v);

            txtCountry = (TextView) v.findViewById(R.id.country_selector_row_txtCountry);
        }

        /**
         * The click listener is replaced on every bind, so a recycled row always returns the
         * country it currently shows.
         */
        public void onBind(final Country country){
            Typeface typeface = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
            txtCountry.setTypeface(typeface);
            txtCountry.setText(country.getName());
            txtCountry.setOnClickListener(v -> {
                Intent intentData = new Intent();
                intentData.putExtra(EXTRA_COUNTRY, country);
                setResult(Activity.RESULT_OK, intentData);
                finish();
            });
        }
    }

}
