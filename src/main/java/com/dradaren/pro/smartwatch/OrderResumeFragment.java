/*
 * Shows a summary of the current preorder and lets the user cancel it, ask for its invoice by
 * email, or share a fixed text. The host activity supplies the order data through OrderDatasource,
 * which is read again on every resume to fill the product list, total, status and address fields.
 * It also supplies the OrderListener, which is told when each server request starts and ends. Each
 * of the two server buttons starts an AsyncTask that disables both buttons before it runs, then
 * re-enables them and shows a result popup when it finishes. onPause cancels any running task, and
 * onResume enables the buttons again.
 */
package com.dradaren.pro.smartwatch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.form.SimpleField;
import com.dradaren.pro.logic.service.OrderService;
import com.dradaren.pro.logic.service.errorHandlers.CancelPreorderErrorHandler;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.smartwatch.model.OrderData;
import com.dradaren.pro.util.ThreadUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.util.List;

/**
 * Fragment that shows the detail of a current preorder
 */
public class OrderResumeFragment extends GLBaseFragment
{

    /** Class main's tag */
    private static final String TAG = "OrderResumeFragment";
    private TextView txtItemsTitle;
    private ListView itemsList;
    private TextView txtTotalPrice;
    private TextView txtTotalTitle;
    private TextView txtStatusTitle;
    private TextView txtStatus;
    private TextView txtInformationTitle;
    private SimpleField fieldName;
    private SimpleField fieldAddress;
    private SimpleField fieldZip;
    private SimpleField fieldCity;
    private SimpleField fieldCountry;
    private Button btnCancelPreorder;
    private Button btnSendMeInvoice;
    private Button btnShare;
    /**
     * Set in onAttach only when the host activity implements OrderListener; the tasks call it
     * without a null check, so the host must implement it.
     */
    private OrderListener orderListener;
    /**
     * Same rule as the listener: set only when the host implements OrderDatasource, and every show
     * method and task reads from it unchecked.
     */
    private OrderDatasource orderDatasource;
    private TaskSendMeInvoice taskSendMeInvoice;
    private TaskCancelPreorder taskCancelPreorder;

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
        View view = inflater.inflate(R.layout.order_resume_fragment, container, false);

        // The lookups must run first, because setEvents and setFonts use the fields they fill.
        recoverComponents(view);
        setEvents();
        setFonts();

        return view;
    }

    /**
     * Asks for all components in the fragment
     *
     * @param view view containing the fragment
     */
    private void recoverComponents(View view)
    {
        txtItemsTitle = (TextView) view.findViewById(R.id.preorder_resume_txtItemsTitle);
        itemsList = (ListView) view.findViewById(R.id.preorder_resume_itemsList);
        txtTotalPrice = (TextView) view.findViewById(R.id.preorder_resume_txtTotalPrice);
        txtTotalTitle = (TextView) view.findViewById(R.id.preorder_resume_txtTotalTitle);
        txtStatusTitle = (TextView) view.findViewById(R.id.preorder_resume_txtStatusTitle);
        txtStatus = (TextView) view.findViewById(R.id.preorder_resume_fieldStatus);
        txtInformationTitle = (TextView) view.findViewById(R.id.preorder_resume_txtInformationTitle);
        fieldName = (SimpleField) view.findViewById(R.id.preorder_resume_fieldName);
        fieldAddress = (SimpleField) view.findViewById(R.id.preorder_resume_fieldAddress);
        fieldCity = (SimpleField) view.findViewById(R.id.preorder_resume_fieldCity);
        fieldZip = (SimpleField) view.findViewById(R.id.preorder_resume_fieldZip);
        fieldCountry = (SimpleField) view.findViewById(R.id.preorder_resume_fieldCountry);
        btnCancelPreorder = (Button) view.findViewById(R.id.preorder_resume_btnCancelPreOrder);
        btnSendMeInvoice = (Button) view.findViewById(R.id.preorder_resume_btnSendInvoice);
        btnShare = (Button) view.findViewById(R.id.preorder_resume_btnShare);
    }

    /**
     * Sets all event listeners
     */
    private void setEvents()
    {
        // Button to cancel order
        btnCancelPreorder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancelling needs confirmation: only okPressed starts the request, and
                // cancelPressed just lets the dialog close.
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(0,
                        R.string.PREORDER_CONFIRM_CANCEL, new AlertDialogFragment.OptionListener()
                {
                    @Override
                    public void okPressed()
                    {
                        // The task is kept in a field so stopTasks can cancel it when the fragment
                        // pauses.
                        taskCancelPreorder = new TaskCancelPreorder();
                        new ThreadUtils<Void, Void, BaseResponse<Object>>().executeAsyncTask(taskCancelPreorder);
                    }

                    @Override
                    public void cancelPressed()
                    {

                    }
                });
                alertDialogFragment.show(getFragmentManager(), null);
            }
        });

        // Button to ask for the invoice
        btnSendMeInvoice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                taskSendMeInvoice = new TaskSendMeInvoice();
                new ThreadUtils<Void, Void, BaseResponse<Object>>().executeAsyncTask(taskSendMeInvoice);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Builds a plain-text ACTION_SEND intent and wraps it in a chooser, so the user
                // picks which app shares the fixed message.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.PREORDER_SHARE_MESSAGE));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Send to..."));
            }
        });
    }

    /**
     * Defines the fonts for each component
     */
    private void setFonts()
    {
        // Nimbus
        Typeface typeface = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
        txtItemsTitle.setTypeface(typeface);
        txtStatusTitle.setTypeface(typeface);
        txtInformationTitle.setTypeface(typeface);

        // HelveticaNeueLight
        typeface = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
        btnCancelPreorder.setTypeface(typeface);
        btnSendMeInvoice.setTypeface(typeface);
        btnShare.setTypeface(typeface);
        txtTotalTitle.setTypeface(typeface);
        txtTotalTitle.setTypeface(typeface);
        txtStatus.setTypeface(typeface);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A task cancelled in onPause never reaches the enableActions call in onPostExecute, so
        // the buttons are unlocked here.
        enableActions();
        // All three sections are refilled from the data source on every resume, so changes to the
        // order data made while the fragment was hidden show when it returns.
        showDevicesData();
        showStatusData();
        showInformationData();
    }

    /**
     * Shows the purchase devices data
     */
    private void showDevicesData()
    {
        OrderData datasource = orderDatasource.getOrderData();
        List<OrderProduct> orderProducts = datasource.getProducts();
        String currencySymbol = datasource.getCountry().getCurrencySymbol();
        OrderProductsResumeAdapter adapter = new OrderProductsResumeAdapter(
                getActivity(), R.layout.resume_product_row, orderProducts, currencySymbol);
        itemsList.setAdapter(adapter);

        // adjusts the size of the list exactly as the number of devices in cart
        int heightDp = getResources().getDimensionPixelSize(R.dimen.row_height) * orderProducts.size();
        int borderBetweenRowsDp = getResources().getDimensionPixelSize(R.dimen.row_divider_height) * orderProducts.size();
        // getDimensionPixelSize returns pixels, so both terms are pixel counts: with 100 px rows,
        // 2 px dividers and 3 products, the list gets 300 + 6 = 306 px and shows every row without
        // scrolling; the LayoutParams object is changed in place.
        ViewGroup.LayoutParams layoutParams = itemsList.getLayoutParams();
        layoutParams.height = heightDp + borderBetweenRowsDp;

        // shows the totalPrice
        String totalPrice = datasource.getTotalPriceFormatted();
        txtTotalPrice.setText(totalPrice);
    }

    /**
     * Shows the status of the order
     */
    private void showStatusData()
    {
        OrderData datasource = orderDatasource.getOrderData();
        // The status text is whatever the status object's toString returns.
        txtStatus.setText(datasource.getStatus().toString());
    }

    /**
     * Shows the user information data
     */
    private void showInformationData()
    {
        OrderData datasource = orderDatasource.getOrderData();
        // Name parts are joined with a space, and address, city and state with a comma;
        // String.format prints a null part as the word null, and an empty second part leaves a
        // trailing comma.
        fieldName.setText(String.format("%s %s", datasource.getFirstName(), datasource.getLastName()));
        fieldAddress.setText(String.format("%s, %s", datasource.getAddressLine1(), datasource.getAddressLine2()));
        fieldCity.setText(String.format("%s, %s", datasource.getCity(), datasource.getState()));
        fieldZip.setText(datasource.getZip());
        fieldCountry.setText(datasource.getCountry().getName());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancelling on pause keeps a finished request from showing a popup while the fragment is
        // not visible; each task's onCancelled then tells the listener that the wait is over.
        stopTasks();
    }

    private void stopTasks()
    {
        // Tasks already cancelled are skipped; calling cancel on a task that has already finished
        // has no effect.
        if (taskCancelPreorder != null && !taskCancelPreorder.isCancelled())
        {
            taskCancelPreorder.cancel(true);
        }
        if (taskSendMeInvoice != null && !taskSendMeInvoice.isCancelled())
        {
            taskSendMeInvoice.cancel(true);
        }
    }

    /**
     * Disables the invoice and cancel buttons.
     */
    private void disableActions()
    {
        // Both server actions are locked together, so only one request of either kind can be in
        // flight from this fragment at a time.
        btnSendMeInvoice.setEnabled(false);
        btnCancelPreorder.setEnabled(false);
    }

    /**
     * Enables again the invoice and cancel buttons
     */
    private void enableActions()
    {
        btnSendMeInvoice.setEnabled(true);
        btnCancelPreorder.setEnabled(true);
    }

    /**
     * inner class that awaits for invoice to be sent and then notifies the user
     */
    private class TaskSendMeInvoice extends AsyncTask<Void, Void, BaseResponse<Object>>
    {
        /**
         * Runs on the UI thread before the request: locks both buttons and tells the listener that
         * an invoice request is pending.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            disableActions();
            orderListener.userWaitingSendInvoice();
        }

        @Override
        protected BaseResponse<Object> doInBackground(Void... params)
        {
            // Runs off the UI thread and reads the order data when the request starts, not when
            // the button was pressed.
            return OrderService.getInstance().sendInvoice(orderDatasource.getOrderData());
        }

        /**
         * Even when cancelled, the listener hears that the invoice step ended, which closes the
         * waiting state opened in onPreExecute.
         */
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            orderListener.userSentInvoice();
        }

        /**
         * The result-carrying cancel callback, available from API 11, sends the same end
         * notification.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void onCancelled(BaseResponse<Object> baseResponse)
        {
            super.onCancelled(baseResponse);
            orderListener.userSentInvoice();
        }

        @Override
        protected void onPostExecute(BaseResponse<Object> response)
        {
            super.onPostExecute(response);
            // The listener is told the request ended before the result is checked, whether it
            // succeeded or failed.
            orderListener.userSentInvoice();
            // After cancelling, no popup is shown, because the fragment has paused; the buttons
            // are enabled again on resume.
            if (!isCancelled())
            {
                enableActions();
                // isValidResponse picks between the success popup and an error popup that carries
                // the server's message.
                if (BaseResponse.isValidResponse(response))
                {
                    Util.showPopup(getActivity(), R.string.PREORDER_EMAIL_SENT_MESSAGE, null);
                } else
                {
                    Util.showPopup(getActivity(), getString(R.string.UTILS_ERROR), response.getMessage(), null);
                }
            }
        }
    }

    /**
     * inner class that awaits for preorder to be cancel and then notifies the user
     */
    private class TaskCancelPreorder extends AsyncTask<Void, Void, BaseResponse<Object>>
    {
        /**
         * Locks both buttons and tells the listener that a cancel request is pending, mirroring
         * the invoice task.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            disableActions();
            orderListener.userWaitingCancelPreorder();
        }

        @Override
        protected BaseResponse<Object> doInBackground(Void... params)
        {
            // Sends the cancel request for the current order data off the UI thread.
            return OrderService.getInstance().cancelOrder(orderDatasource.getOrderData());
        }

        /**
         * The listener is told that the cancel step ended even when the task itself was cancelled
         * on pause.
         */
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            orderListener.userCancelledPreorder();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void onCancelled(BaseResponse<Object> baseResponse)
        {
            super.onCancelled(baseResponse);
            orderListener.userCancelledPreorder();
        }

        @Override
        protected void onPostExecute(BaseResponse<Object> response)
        {
            super.onPostExecute(response);
            orderListener.userCancelledPreorder();
            if (!isCancelled())
            {
                enableActions();
                // CancelPreorderErrorHandler reads the response and supplies both the error check
                // and the message; on success the popup uses the cancelled-state title and
                // message.
                CancelPreorderErrorHandler handler = new CancelPreorderErrorHandler(response);
                if (!handler.hasError())
                {
                    Util.showPopup(getActivity(), R.string.PREORDER_STATE_CANCELLED,
                            R.string.PREORDER_PREORDER_CANCELLED_MESSAGE, null);
                } else
                {
                    Util.showPopup(getActivity(), getString(R.string.UTILS_ERROR), handler.getErrorMessage(), null);
                }
            }
        }
    }
}
