/*
 * Lets the user pick the shipping country for the order from a list fetched from OrderService.
 * Each resume cancels any earlier fetch and starts a new AsyncTask. That task copies the list,
 * puts the country matching the device locale at the top, installs a CountryAdapter and tells the
 * OrderListener when waiting starts and when the list is ready. Tapping a row writes that country
 * into the shared order data from OrderDatasource and then tells the listener whether the country
 * is available.
 */
package com.dradaren.pro.smartwatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.data.OrderCountry;
import com.dradaren.pro.logic.service.OrderService;
import com.dradaren.pro.util.ThreadUtils;
import com.dradaren.pro.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment where the user selects the country to ship the order products
 */
public class OrderSelectCountryFragment extends GLBaseFragment
{

    /**
     * Class main's tag
     */
    private static final String TAG = "PreorderSelectCountryFragment";
    private OrderListener orderListener = null;
    private ListView listView;
    private TaskGetCountries taskGetCountries;
    private OrderDatasource orderDatasource = null;

    /**
     * Each interface field stays null unless the host activity implements it, and both are used
     * later without null checks.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof OrderListener)
        {
            orderListener = (OrderListener) activity;
        }
        if (activity instanceof OrderDatasource)
        {
            orderDatasource = (OrderDatasource) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.order_select_country_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.preorder_select_country_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The item is taken from the adapter's own list, so position 0 yields the
                // prepended locale country when one was added.
                CountryAdapter adapter = (CountryAdapter) listView.getAdapter();
                OrderCountry country = adapter.getItem(position);
                // The country is stored before the listener is called, so the listener can read
                // the choice from the order data.
                orderDatasource.getOrderData().setCountry(country);
                if (country.isCountryAvailable())
                {
                    orderListener.userSelectedAvailableCountry();
                } else
                {
                    orderListener.userSelectedNotAvailableCountry();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A new request runs on every resume; any earlier task is cancelled first, and stopTasks
        // also runs in onDestroyView.
        stopTasks();
        taskGetCountries = new TaskGetCountries();
        new ThreadUtils<Void, Void, List<OrderCountry>>().executeAsyncTask(taskGetCountries);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cancelling here keeps a late result from setting an adapter on a list view that was
        // destroyed.
        stopTasks();
    }

    private void stopTasks()
    {
        if (taskGetCountries != null && !taskGetCountries.isCancelled())
        {
            taskGetCountries.cancel(true);
        }
    }

    private class TaskGetCountries extends AsyncTask<Void, Void, List<OrderCountry>>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Tells the listener the fetch started; userHasListOfCountries ends this wait only
            // when a list arrives.
            orderListener.userWaitingListOfCountries();
        }

        @Override
        protected List<OrderCountry> doInBackground(Void... params)
        {
            // The service list is copied into a new ArrayList, so onPostExecute can insert at
            // index 0 whatever kind of list the service returns.
            List<OrderCountry> countries = OrderService.getInstance().getCountries();
            List<OrderCountry> result = new ArrayList<>();
            for (OrderCountry country : countries)
            {
                result.add(country);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<OrderCountry> countries)
        {
            super.onPostExecute(countries);
            // A cancelled task or a null list leaves the list view unchanged, and the listener is
            // then not told the list is ready.
            if (!isCancelled())
            {
                if (countries != null)
                {
                    // takes the target country, if any
                    OrderCountry targetCountry = findUserCountry(countries);
                    // includes the target country at the beginning of the list
                    if (targetCountry != null)
                    {
                        // The match is added again rather than moved, so it appears first and at
                        // its normal place: [FR, ES, IT] with an ES locale becomes [ES, FR, ES,
                        // IT].
                        countries.add(0, targetCountry);
                    }
                    // defines the adapter
                    CountryAdapter countryAdapter =
                            new CountryAdapter(getActivity(), R.layout.search_row, countries);
                    listView.setAdapter(countryAdapter);

                    orderListener.userHasListOfCountries();
                }
            }
        }

        /**
         * Finds the user country.
         *
         * @param countries list of available countries.
         * @return the matching country of the list, or null if there is none
         */
        private OrderCountry findUserCountry(List<OrderCountry> countries)
        {
            OrderCountry userCountry = getUserCountry();
            int numberOfCountries = countries.size();
            for (int position = 0; position < numberOfCountries; position++)
            {
                OrderCountry country = countries.get(position);
                // Matching uses OrderCountry.equals against a country that carries only the locale
                // code, and the first match in list order is returned.
                if (country.equals(userCountry))
                {
                    return country;
                }
            }
            return null;
        }

        /**
         * Builds the user country from the device locale
         *
         * @return a country with the code of the device locale
         */
        private OrderCountry getUserCountry()
        {
            // Locale.getCountry gives the locale's country code, which may be an empty string when
            // the locale has no region.
            String userCountry = getResources().getConfiguration().locale.getCountry();
            OrderCountry orderCountry = new OrderCountry();
            orderCountry.setCode(userCountry);
            return orderCountry;
        }
    }

    private static class CountryAdapter extends ArrayAdapter<OrderCountry>
    {
        /**
         * Position 0 uses the first_search_row layout and every other position uses search_row.
         */
        private static final int FIRST_POSITION = 0;
        private static final int TYPE_COUNTRY = 1;
        private static final int TYPE_USER_COUNTRY = 0;
        private static final int TYPE_COUNT = 2;
        private LayoutInflater inflater;

        /**
         * ListView recycles views per type and expects type values from 0 to count minus 1, so
         * this must stay 2 while the types are 0 and 1.
         */
        @Override
        public int getViewTypeCount()
        {
            return TYPE_COUNT;
        }

        /**
         * Position 0 always gets the first-row type, even when no locale match was inserted, so
         * the first country in the list then uses that layout.
         */
        @Override
        public int getItemViewType(int position)
        {
            // if first position, it's the row for the user country
            return position == FIRST_POSITION ? TYPE_USER_COUNTRY : TYPE_COUNTRY;
        }

        public CountryAdapter(Context context, int resource, List<OrderCountry> objects)
        {
            // getView inflates its own layout for each type instead of using the resource passed
            // here.
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // ListView only hands back a recycled view of the same type, so a non-null convertView
            // already has the right layout and only new views need inflating.
            if (convertView == null)
            {
                if (getItemViewType(position) == TYPE_COUNTRY)
                {
                    convertView = inflater.inflate(R.layout.search_row, parent, false);
                } else
                {
                    convertView = inflater.inflate(R.layout.first_search_row, parent, false);
                }
                viewHolder = new ViewHolder();
                // The holder caches the TextView, and the font is applied once at inflation, so
                // recycled rows keep both.
                viewHolder.txtCountry = (TextView) convertView.findViewById(R.id.search_row_txtName);
                // applies the proper font
                Typeface typeface = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
                viewHolder.txtCountry.setTypeface(typeface);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OrderCountry country = getItem(position);
            String message = country.getName();
            viewHolder.txtCountry.setText(message);
            return convertView;
        }

        private static class ViewHolder
        {
            private TextView txtCountry;
        }
    }
}
