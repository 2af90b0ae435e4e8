/*
 * Shows a thank-you screen after an order, with a message that can be hidden and a button for
 * viewing the order. The hide flag is read in onCreate from saved state when the fragment is
 * recreated, otherwise from its arguments, and is written back under the same key in
 * onSaveInstanceState. The hosting activity supplies both the listener that receives the button
 * tap and the data source whose order country decides whether that button stays visible. onAttach
 * must therefore run before onCreateView, which uses both.
 */
package com.dradaren.pro.smartwatch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.util.Typefaces;

public class OrderThanksFragment extends GLBaseFragment {

    private static final String TAG = "PreorderThanksFragment";


    private OrderListener orderListener;

    private OrderDatasource orderDatasource;


    /**
     * Defaults to false, so the message is shown when neither saved state nor arguments carry the
     * key.
     */
    private boolean hideMessage = false;


    private TextView txtThankYou;
    private TextView txtMessage;
    private Button btnSeeOrder;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same key that recoverExtrasFromBundle reads, so the flag survives recreation of
        // the fragment.
        outState.putBoolean("EXTRA_HIDE_MESSAGE", hideMessage);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each interface is checked on its own; an activity implementing neither leaves both
        // fields null.
        if (activity instanceof OrderListener) {

            orderListener = (OrderListener) activity;

        }

        if (activity instanceof OrderDatasource) {

            orderDatasource = (OrderDatasource) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read only when there is no saved state, so a recreated fragment takes the
        // flag from its saved bundle.
        if (savedInstanceState != null) {

            recoverExtrasFromBundle(savedInstanceState);

        } else {

            Bundle bundle = getArguments();

            if (bundle != null) {

                recoverExtrasFromBundle(bundle);
            }
        }
    }

    private void recoverExtrasFromBundle(Bundle bundle) {
        hideMessage = bundle.getBoolean("EXTRA_HIDE_MESSAGE", false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.order_thanks_fragment, container, false);

        // Must run first: the font, event and visibility steps below all use the view fields it
        // fills.
        recoverComponents(view);

        setFonts();

        setEvents();

        configureBtnSeeOrder();

        configureMessage();

        return view;
    }


    private void recoverComponents(View rootView) {

        txtThankYou = (TextView) rootView.findViewById(R.id.preorder_thanks_txtThankYou);
        txtMessage = (TextView) rootView.findViewById(R.id.preorder_thanks_txtMessage);
        btnSeeOrder = (Button) rootView.findViewById(R.id.preorder_thanks_btnSeeOrder);
    }


    private void setFonts() {

        Typeface helveticaLight = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");

        txtThankYou.setTypeface(helveticaLight);
        txtMessage.setTypeface(helveticaLight);
        btnSeeOrder.setTypeface(helveticaLight);
    }


    private void setEvents() {

        btnSeeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap is handed to the hosting activity, which decides how to show the order.
                orderListener.userWantsSeeOrder();
            }
        });
    }



    private void configureBtnSeeOrder() {

        // GONE removes the button from the layout when the order's country is not available;
        // otherwise its layout visibility is kept.
        if (!orderDatasource.getOrderData().getCountry().isCountryAvailable()) {

            btnSeeOrder.setVisibility(View.GONE);
        }
    }


    private void configureMessage() {

        // Both branches set visibility explicitly, so the result depends only on the flag.
        if (hideMessage) {

            txtMessage.setVisibility(View.GONE);

        } else {

            txtMessage.setVisibility(View.VISIBLE);
        }
    }
}
