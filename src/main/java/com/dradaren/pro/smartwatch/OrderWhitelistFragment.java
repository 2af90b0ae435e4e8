/*
 * Collects an email address and submits it to a whitelist for the country currently chosen in the
 * order. The host activity provides the listener and the data source, and the country is captured
 * once in onAttach. Tapping send validates the address against the platform email pattern,
 * notifies the listener, and starts a background task that calls OrderService. The task reports
 * the result to the listener as success or failure, and on failure an alert shows the error
 * message. Pausing the fragment cancels the running task.
 */
package com.dradaren.pro.smartwatch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.data.OrderCountry;
import com.dradaren.pro.logic.service.OrderService;
import com.dradaren.pro.logic.service.errorHandlers.AddToWhitelistResponseErrorHandler;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.util.ThreadUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

public class OrderWhitelistFragment extends GLBaseFragment {

    private static final String TAG = "PreorderWhitelistFragment";



    private OrderListener orderListener;
    private OrderDatasource orderDatasource;


    /**
     * Captured at attach time, so a later change of country in the order data reaches this
     * fragment only after it attaches again.
     */
    private OrderCountry selectedCountry;

    /**
     * Holds only the most recent task; each send replaces the reference, so stopTasks can cancel
     * only the latest one.
     */
    private TaskSendEmailToWhitelist taskSendEmailToWhitelist;


    private TextView txtTitle;
    private TextView txtSubtitle;
    private EditText editEmail;
    private Button btnSend;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OrderListener) {

            orderListener = (OrderListener) activity;

        }

        if (activity instanceof OrderDatasource) {

            orderDatasource = (OrderDatasource) activity;

            // Reads the country straight from the order data, so the data source must already have
            // order data when this fragment attaches.
            selectedCountry = orderDatasource.getOrderData().getCountry();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.order_whitelist_fragment, container, false);

        recoverComponents(view);

        setEvents();

        setFonts();

        return view;
    }


    private void recoverComponents(View view) {

        txtTitle = (TextView) view.findViewById(R.id.preorder_whitelist_txtTitle);
        txtSubtitle = (TextView) view.findViewById(R.id.preorder_whitelist_txtSubtitle);
        editEmail = (EditText) view.findViewById(R.id.preorder_whitelist_editEmail);
        btnSend = (Button) view.findViewById(R.id.preorder_whitelist_btnSend);
    }


    private void setEvents() {

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The raw field text is checked as is; leading or trailing spaces make it fail the
                // pattern.
                String emailText = editEmail.getText().toString();

                if (isValidEmail(emailText)) {

                    sendEmailToWhitelist(emailText);

                } else {

                    showErrorMessageForInvalidEmail();
                }
            }
        });
    }


    private boolean isValidEmail(String text) {

        // The whole string must match Patterns.EMAIL_ADDRESS; empty text or text without a domain
        // part fails and leads to the error popup.
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }


    private void sendEmailToWhitelist(String emailText) {

        // The listener is told as soon as the request goes out, and again with the outcome when
        // the task finishes.
        orderListener.userSentEmailForWhiteList(emailText);

        taskSendEmailToWhitelist = new TaskSendEmailToWhitelist(emailText, selectedCountry);

        // The ThreadUtils type arguments match the task's AsyncTask parameters: no input, no
        // progress, a BaseResponse result.
        new ThreadUtils<Void, Void, BaseResponse<Object>>().executeAsyncTask(taskSendEmailToWhitelist);
    }


    private void showErrorMessageForInvalidEmail() {

        Util.showPopup(getActivity(), R.string.INTRO_INVALID_EMAIL_ADVICE);
    }


    private void setFonts() {

        Typeface nimbusSanConReg = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
        txtTitle.setTypeface(nimbusSanConReg);

        Typeface helveticaLight = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
        txtSubtitle.setTypeface(helveticaLight);
        editEmail.setTypeface(helveticaLight);
        btnSend.setTypeface(helveticaLight);
    }


    @Override
    public void onPause() {
        super.onPause();

        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no listener
        // callback or dialog follows once the fragment is paused.
        stopTasks();
    }


    private void stopTasks() {

        // The isCancelled check avoids cancelling twice; cancel(true) also interrupts the worker
        // thread if the request is still running.
        if (taskSendEmailToWhitelist != null && !taskSendEmailToWhitelist.isCancelled()) {

            taskSendEmailToWhitelist.cancel(true);
        }
    }


    /**
     * Declared as an inner class so onPostExecute can reach the fragment's listener and fragment
     * manager.
     */
    private class TaskSendEmailToWhitelist extends AsyncTask<Void, Void, BaseResponse<Object>> {


        private String email;
        private OrderCountry country;


        public TaskSendEmailToWhitelist(String email, OrderCountry country) {

            this.email = email;
            this.country = country;
        }

        @Override
        protected BaseResponse<Object> doInBackground(Void... params) {

            // Runs on a background thread; the returned response is delivered to onPostExecute on
            // the main thread.
            return OrderService.getInstance().sendEmailToWhitelist(email, country);
        }

        @Override
        protected void onPostExecute(BaseResponse<Object> result) {
            super.onPostExecute(result);

            // The handler decides success or failure from the response and supplies the message
            // shown below.
            AddToWhitelistResponseErrorHandler errorHandler = new AddToWhitelistResponseErrorHandler(result);

            if (!errorHandler.hasError()) {

                orderListener.userReceivedResponseForEmailSentToWhiteList(email, true);

            } else {

                orderListener.userReceivedResponseForEmailSentToWhiteList(email, false);

                // The dialog has an empty title, and setShowCancelButton(false) leaves only the
                // confirming button.
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance("", errorHandler.getErrorMessage());
                alertDialogFragment.setShowCancelButton(false);
                // Shown with a null tag through the fragment's own manager.
                alertDialogFragment.show(getFragmentManager(), null);
            }
        }
    }
}
