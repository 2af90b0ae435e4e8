/*
 * Lets the user choose how many of each product to order, from 0 to 5 per row, and writes the
 * chosen amounts into the host activity's order data. On each resume an AsyncTask fetches the
 * product list from OrderService in the background, copies earlier quantities onto matching
 * products and shows them through ProductsAdapter; onPause cancels the task. Tapping a row opens a
 * MultipleNumberPickerDialog in the picker container. The chosen value comes back through
 * onValueSelected, which updates the tapped product and re-runs the limit check that sets the
 * error text and the Next button. The host activity supplies both OrderListener and
 * OrderDatasource, and the fragment calls them without null checks.
 */
package com.dradaren.pro.smartwatch;

import android.annotation.TargetApi;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.MultipleNumberPicker;
import com.dradaren.pro.components.MultipleNumberPickerDialog;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.data.OrderCountry;
import com.dradaren.pro.logic.service.OrderService;
import com.dradaren.pro.smartwatch.model.OrderData;
import com.dradaren.pro.util.ThreadUtils;
import com.dradaren.pro.util.Typefaces;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderSelectDevicesFragment extends GLBaseFragment implements MultipleNumberPickerDialog.OnValueSelectedListener {

    private static final String TAG = "PreorderSelectDevicesFragment";

    public static final String TAG_NUMBER_OF_ITEMS_PICKER_DIALOG = "TAG_NUMBER_OF_ITEMS_PICKER_DIALOG";

    private MultipleNumberPickerDialog numberPickerDialog;
    private static final int NO_POSITION_SELECTED = -1;
    /**
     * Index of the row last tapped, which onValueSelected uses to know which product gets the
     * returned value. It is -1 until the first tap and is never reset, so after a reload it points
     * at the same index in the new list.
     */
    private int lastSelectedPosition = NO_POSITION_SELECTED;

    private ListView productsList;
    private TextView txtErrorMessage;
    private Button btnNext;

    private ProductsAdapter productsAdapter;

    private OrderListener orderListener;
    private OrderDatasource orderDatasource;

    private TaskRecoverProducts taskRecoverProducts;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OrderListener) {
            orderListener = (OrderListener) activity;
        }
        if (activity instanceof OrderDatasource) {
            orderDatasource = (OrderDatasource) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_select_devices_fragment, container, false);
        // Views are looked up first because setEvents and setFonts both use the fields filled
        // here.
        recoverComponents(view);
        setEvents();
        setFonts();
        return view;
    }

    private void recoverComponents(View view) {
        productsList = (ListView) view.findViewById(R.id.preorder_select_products_list);
        txtErrorMessage = (TextView) view.findViewById(R.id.preorder_select_devices_txtUpTo5Items);
        btnNext = (Button) view.findViewById(R.id.preorder_select_devices_btnNext);
    }

    private void setEvents() {
        productsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is recorded before the dialog check, so even a tap that only closes
                // an open picker changes which row a later value applies to.
                lastSelectedPosition = position;
                OrderProduct product = productsAdapter.getItem(position);
                List<MultipleNumberPicker.DataSource> dataSources = createDataSourcesForNumberOfDevices(product.getQuantity());

                // When the picker is already attached, a tap pops it off the back stack and closes
                // it instead of opening a second one.
                if (numberPickerDialog != null && numberPickerDialog.isAdded()) {
                    getFragmentManager().popBackStack();
                } else {
                    numberPickerDialog = MultipleNumberPickerDialog.create(dataSources);
                    numberPickerDialog.setOnValueSelectedListener(OrderSelectDevicesFragment.this);
                    // The picker goes into the layout's own container and onto the back stack
                    // under its tag. The back button then removes it using the pop animations.
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.bottom_to_top, R.anim.top_to_bottom, R.anim.bottom_to_top, R.anim.top_to_bottom)
                            .add(R.id.preorder_select_devices_pickerContainer, numberPickerDialog, TAG_NUMBER_OF_ITEMS_PICKER_DIALOG)
                            .addToBackStack(TAG_NUMBER_OF_ITEMS_PICKER_DIALOG)
                            .commit();
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkNumberOfItemsBetweenLimits and onPostExecute disable this button for an
                // invalid selection, so a click here comes with quantities that passed those
                // checks.
                orderListener.userSelectedValidQuantityOfDevices();
            }
        });
    }

    /**
     * Builds a single picker column from 0 to 5 that opens on the product's current quantity; for
     * a product with quantity 2 the wheel starts at 2. onValueSelected reads index 0 of the
     * result, which matches this single column.
     */
    private List<MultipleNumberPicker.DataSource> createDataSourcesForNumberOfDevices(int initialValue) {
        List<MultipleNumberPicker.DataSource> dataSources = new ArrayList<>();

        MultipleNumberPicker.DataSource dataSource = new MultipleNumberPicker.DataSource();
        dataSource.maxValue = 5;
        dataSource.minValue = 0;
        dataSource.currentValue = initialValue;
        dataSource.initialValue = initialValue;
        dataSources.add(dataSource);

        return dataSources;
    }

    private void setFonts() {
        Typeface helveticaLight = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
        txtErrorMessage.setTypeface(helveticaLight);
        btnNext.setTypeface(helveticaLight);
    }

    @Override
    public void onValueSelected(List<Integer> currentValues, MultipleNumberPickerDialog dialog) {
        // There is only one column, so index 0 holds the chosen count. A null value, or no row
        // tapped yet, leaves everything unchanged.
        Integer numberOfDevices = currentValues.get(0);
        if (numberOfDevices != null && lastSelectedPosition != NO_POSITION_SELECTED) {
            OrderProduct product = productsAdapter.getItem(lastSelectedPosition);
            product.setQuantity(numberOfDevices);
            // The quantity is stored on the adapter item first so that the check below sees it.
            // The list is then redrawn to show the new quantity and line total.
            checkNumberOfItemsBetweenLimits();
            productsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the order's product list from the adapter, then sets the error text and Next button
     * from the result. It does nothing while the adapter is null, which is the case until the
     * first product list arrives.
     */
    private void checkNumberOfItemsBetweenLimits() {
        if (productsAdapter != null) {
            OrderData orderData = orderDatasource.getOrderData();
            List<OrderProduct> orderProducts = new ArrayList<>();
            for (int position = 0; position < productsAdapter.getCount(); position++) {
                OrderProduct product = productsAdapter.getItem(position);
                if (product.getQuantity() > 0) {
                    // Only rows with a quantity above zero go into the order, each as a clone, so
                    // later edits to adapter items leave the order data unchanged until this runs
                    // again. For row quantities 2, 0 and 1, two products are stored.
                    orderProducts.add(product.clone());
                }
            }

            orderData.setProducts(orderProducts);

            // There are three outcomes: nothing chosen shows the select-a-watch prompt, a valid
            // total hides the message and enables Next, and anything else shows the message and
            // disables Next. The last branch keeps the current text, so it shows the message set
            // by whichever branch last ran.
            if (orderData.getNumberOfDevices() <= 0) {
                txtErrorMessage.setText(R.string.PREORDER_SELECT_A_WATCH);
                txtErrorMessage.setVisibility(View.VISIBLE);
                btnNext.setEnabled(false);
            } else if (orderData.hasValidQuantityOfDevices()) {
                txtErrorMessage.setText(R.string.PREORDER_NO_MORE_THAN_FIVE);
                txtErrorMessage.setVisibility(View.GONE);
                btnNext.setEnabled(true);
            } else {
                txtErrorMessage.setVisibility(View.VISIBLE);
                btnNext.setEnabled(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Products are fetched again on every resume, and the quantities already in the order data
        // are copied onto the fresh list so earlier choices carry over.
        recoverProducts();
    }

    private void recoverProducts() {
        taskRecoverProducts = new TaskRecoverProducts();
        new ThreadUtils<>().executeAsyncTask(taskRecoverProducts, new Void[0]);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
        // result does not reach this fragment's views after a pause.
        stopTasks();
    }

    private void stopTasks() {
        // A task that is already cancelled is skipped. cancel(true) may also interrupt the
        // background thread during the fetch.
        if (taskRecoverProducts != null && !taskRecoverProducts.isCancelled()) {
            taskRecoverProducts.cancel(true);
        }
    }

    private class TaskRecoverProducts extends AsyncTask<Void, Void, List<OrderProduct>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch so the host can show a waiting state. Both
            // the cancel and completion paths below call userHasListOfProducts to end it.
            orderListener.userWaitingForProductList();
        }

        @Override
        protected List<OrderProduct> doInBackground(Void... params) {
            // Runs off the UI thread. A null result reaches onPostExecute, which then leaves the
            // screen as it was.
            return OrderService.getInstance().getProducts();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            orderListener.userHasListOfProducts();
        }

        /**
         * On newer platforms this overload receives the result of a cancelled task; like the
         * no-argument one, it tells the listener the wait is over.
         */
        @Override
        @TargetApi(11)
        protected void onCancelled(List<OrderProduct> orderProducts) {
            super.onCancelled(orderProducts);
            orderListener.userHasListOfProducts();
        }

        @Override
        protected void onPostExecute(List<OrderProduct> orderProducts) {
            super.onPostExecute(orderProducts);
            // Called before the result checks, so the waiting state ends even when the list is
            // null.
            orderListener.userHasListOfProducts();
            if (!isCancelled() && orderProducts != null) {
                OrderData orderData = orderDatasource.getOrderData();
                putNumberOfPreviousProductsInNewProducts(orderData.getProducts(), orderProducts);
                OrderCountry country = orderDatasource.getOrderData().getCountry();
                // The dollar sign is the fallback when the order has no country. The same symbol
                // goes to the adapter, which uses it both as the label and to look up each
                // product's price.
                String currency = "$";
                if (country != null) {
                    currency = country.getCurrencySymbol();
                }
                productsAdapter = new ProductsAdapter(getActivity(), R.layout.order_product_row, orderProducts, currency);

                productsList.setAdapter(productsAdapter);

                // This only disables the button. When the restored quantities are valid, the
                // button keeps whatever state it already had.
                if (!orderData.hasValidQuantityOfDevices()) {
                    btnNext.setEnabled(false);
                }
            }
        }

        /**
         * Copies quantities from the order data onto the freshly fetched products, matching them
         * with equals. When there is a previous list, every new product is zeroed first, so a
         * product absent from the order shows 0; with no previous list, the fetched quantities
         * stay as returned. If several previous entries equal the same new product, the last one
         * wins.
         */
        private void putNumberOfPreviousProductsInNewProducts(List<OrderProduct> previousProducts, List<OrderProduct> newProducts) {
            if (previousProducts != null) {
                resetNewProducts(newProducts);
                for (OrderProduct previousProduct : previousProducts) {
                    for (OrderProduct newProduct : newProducts) {
                        if (newProduct.equals(previousProduct)) {
                            newProduct.setQuantity(previousProduct.getQuantity());
                        }
                    }
                }
            }
        }

        private void resetNewProducts(List<OrderProduct> newProducts) {
            for (OrderProduct product : newProducts) {
                product.setQuantity(0);
            }
        }
    }

    /**
     * Row adapter over the fetched products; each row shows the image, name, quantity and line
     * total in the given currency.
     */
    private static class ProductsAdapter extends ArrayAdapter<OrderProduct> {

        private LayoutInflater inflater;
        private Typeface helveticaThin;
        private String currency = "$";

        public ProductsAdapter(Context context, int resource, List<OrderProduct> objects, String currency) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
            helveticaThin = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueThin.otf");
            this.currency = currency;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. The holder cached in the
            // tag saves the lookups, and fonts set here stay on the views when the row is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_product_row, parent, false);
                holder = new ViewHolder();

                holder.imgProduct = (ImageView) convertView.findViewById(R.id.product_row_img);
                holder.txtProduct = (TextView) convertView.findViewById(R.id.product_row_txtProduct);
                holder.txtQuantity = (TextView) convertView.findViewById(R.id.product_row_txtQuantity);
                holder.txtPrice = (TextView) convertView.findViewById(R.id.product_row_txtPrice);

                convertView.setTag(holder);

                holder.txtProduct.setTypeface(helveticaThin);
                holder.txtQuantity.setTypeface(helveticaThin);
                holder.txtPrice.setTypeface(helveticaThin);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderProduct product = getItem(position);
            String completeImageUrl = product.getCompleteImageUrl();
            // Rows are recycled, so each call binds the image view to the URL of the product now
            // at this position.
            ImageLoader.getInstance().displayImage(completeImageUrl, holder.imgProduct);

            holder.txtProduct.setText(product.getName());
            holder.txtQuantity.setText(Integer.toString(product.getQuantity()));
            // The line total is quantity times the unit price for this currency, shown with two
            // decimals. For example, quantity 2 at 149.5 gives "$ 299.00", and quantity 0 shows
            // 0.00.
            holder.txtPrice.setText(String.format("%s %.2f", currency, product.getQuantity() * product.getPriceForCurrency(currency)));

            return convertView;
        }

        private class ViewHolder {
            private ImageView imgProduct;
            private TextView txtProduct;
            private TextView txtQuantity;
            private TextView txtPrice;
        }
    }
}
