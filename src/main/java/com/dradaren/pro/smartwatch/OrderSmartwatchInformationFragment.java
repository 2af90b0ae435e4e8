/*
 * Shows a static description screen for a smartwatch and offers a pre-order action. onCreateView
 * inflates the layout, looks up its text views and buttons, wires the buttons, applies typefaces
 * and then restyles part of the title. Each of those steps uses the fields filled by
 * recoverComponents, so that call must come first. All five buttons call one method, which asks
 * the host activity to start the pre-order when Util reports a connection and shows an offline
 * popup otherwise.
 */
package com.dradaren.pro.smartwatch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.util.CustomTypefaceSpan;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

public class OrderSmartwatchInformationFragment extends GLBaseFragment {

    private static final String TAG = "OrderSmartwatchInformationFragment";

    /**
     * Set only when the host activity implements OrderListener. A pre-order click calls it without
     * a null check, so the host must implement it.
     */
    private OrderListener orderListener;

    /**
     * Title and body views for each feature section; they are held so that setFonts can give
     * titles the medium face and bodies the light face.
     */
    private TextView txtSmartwatchTitle;
    private TextView txtSmartwatchSubtitle;
    private TextView txtLaunchDate;
    private TextView txtNextLevelTitle;
    private TextView txtNextLevelBody;
    private TextView txtSpeedTitle;
    private TextView txtSpeedBody;
    private TextView txtWaveTitle;
    private TextView txtWaveBody;
    private TextView txtDurationTitle;
    private TextView txtDurationBody;
    private TextView txtWorldSpotTitle;
    private TextView txtWorldSpotBody;
    private TextView txtForecastTitle;
    private TextView txtForecastBody;
    private TextView txtTidesTitle;
    private TextView txtTidesBody;
    private TextView txtTechnology;
    private TextView txtDisplayTitle;
    private TextView txtDisplayBody;
    private TextView txtPositioningTitle;
    private TextView txtPositioningBody;
    private TextView txtConnectivityTitle;
    private TextView txtConnectivityBody;
    private TextView txtBatteryTitle;
    private TextView txtBatteryBody;
    private TextView txtChooseColor;

    /**
     * Five separate pre-order buttons in the layout, all wired to the same action.
     */
    private Button btnPreOrder1;
    private Button btnPreOrder2;
    private Button btnPreOrder3;
    private Button btnPreOrder4;
    private Button btnPreOrder5;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OrderListener) {
            orderListener = (OrderListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_smartwatch_information_fragment, container, false);
        // recoverComponents must run before the other three calls, since setEvents, setFonts and
        // configureTitle all use the views it stores.
        recoverComponents(view);
        setEvents();
        setFonts();
        configureTitle();
        return view;
    }

    /**
     * Each id must exist in order_smartwatch_information_fragment; otherwise findViewById returns
     * null and the later setTypeface or setOnClickListener call on that field fails.
     */
    private void recoverComponents(View view) {
        txtSmartwatchTitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtTitle);
        txtSmartwatchSubtitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtSubtitle);

        txtLaunchDate = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtLaunchDate);

        txtNextLevelTitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtNextLevelTitle);
        txtNextLevelBody = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtNextLevelBody);

        txtSpeedTitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtSpeedTitle);
        txtSpeedBody = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtSpeedBody);

        txtWaveTitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtWavesTitle);
        txtWaveBody = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtWavesBody);

        txtDurationTitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtDurationTitle);
        txtDurationBody = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtDurationBody);

        txtWorldSpotTitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtWorldSpotTitle);
        txtWorldSpotBody = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtWorldSpotBody);

        txtForecastTitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtForecastTitle);
        txtForecastBody = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtForecastBody);

        txtTidesTitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtTidesTitle);
        txtTidesBody = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtTidesBody);

        txtTechnology = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtTechnology);

        txtDisplayTitle = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtDisplayTitle);
        txtDisplayBody = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtDisplayBody);

        txtPositioningTitle= (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtPositioningTitle);
        txtPositioningBody= (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtPositioningBody);

        txtConnectivityTitle= (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtConnectivityTitle);
        txtConnectivityBody= (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtConnectivityBody);

        txtBatteryTitle= (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtBatteryTitle);
        txtBatteryBody= (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtBatteryBody);

        txtChooseColor = (TextView) view.findViewById(R.id.preorder_smartwatch_information_txtChooseColor);

        btnPreOrder1 = (Button) view.findViewById(R.id.preorder_smartwatch_information_btnPreOrder);
        btnPreOrder2 = (Button) view.findViewById(R.id.preorder_smartwatch_information_btnPreOrder2);
        btnPreOrder3 = (Button) view.findViewById(R.id.preorder_smartwatch_information_btnPreOrder3);
        btnPreOrder4 = (Button) view.findViewById(R.id.preorder_smartwatch_information_btnPreOrder4);
        btnPreOrder5 = (Button) view.findViewById(R.id.preorder_smartwatch_information_btnPreOrder5);
    }

    private void setEvents() {

        // All five listeners do the same thing, so a change to the pre-order flow belongs in
        // openPreorderIfThereIsInternetConnection rather than in each listener.
        btnPreOrder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreorderIfThereIsInternetConnection();
            }
        });

        btnPreOrder2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreorderIfThereIsInternetConnection();
            }
        });

        btnPreOrder3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreorderIfThereIsInternetConnection();
            }
        });

        btnPreOrder4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreorderIfThereIsInternetConnection();
            }
        });

        btnPreOrder5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreorderIfThereIsInternetConnection();
            }
        });
    }

    /**
     * Connectivity is checked at click time, so a connection lost while the screen is open is
     * still caught. When offline, the listener is not called and a popup with the offline text
     * appears instead.
     */
    private void openPreorderIfThereIsInternetConnection() {
        if (Util.isOnline()) {
            orderListener.userWantsToMakePreorder();
        } else {
            Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
        }
    }

    private void setFonts() {
        // Each typeface is fetched once here and then applied to many views.
        Typeface helveticaThin = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueThin.otf");
        Typeface helveticaLight = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
        // It is used for section titles and the launch date.
        Typeface helveticaMedium = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueMedium.ttf");

        // The title gets the thin face as its base, and configureTitle later overrides part of it
        // with a span.
        txtSmartwatchTitle.setTypeface(helveticaThin);
        txtSmartwatchSubtitle.setTypeface(helveticaLight);

        txtLaunchDate.setTypeface(helveticaMedium);

        txtNextLevelTitle.setTypeface(helveticaMedium);
        txtNextLevelBody.setTypeface(helveticaLight);

        txtSpeedTitle.setTypeface(helveticaMedium);
        txtSpeedBody.setTypeface(helveticaLight);

        txtWaveTitle.setTypeface(helveticaMedium);
        txtWaveBody.setTypeface(helveticaLight);

        txtDurationTitle.setTypeface(helveticaMedium);
        txtDurationBody.setTypeface(helveticaLight);

        txtWorldSpotTitle.setTypeface(helveticaMedium);
        txtWorldSpotBody.setTypeface(helveticaLight);

        txtForecastTitle.setTypeface(helveticaMedium);
        txtForecastBody.setTypeface(helveticaLight);

        txtTidesTitle.setTypeface(helveticaMedium);
        txtTidesBody.setTypeface(helveticaLight);

        txtTechnology.setTypeface(helveticaMedium);

        txtDisplayTitle.setTypeface(helveticaMedium);
        txtDisplayBody.setTypeface(helveticaLight);

        txtPositioningTitle.setTypeface(helveticaMedium);
        txtPositioningBody.setTypeface(helveticaLight);

        txtConnectivityTitle.setTypeface(helveticaMedium);
        txtConnectivityBody.setTypeface(helveticaLight);

        txtBatteryTitle.setTypeface(helveticaMedium);
        txtBatteryBody.setTypeface(helveticaLight);

        // The color prompt and all five buttons use the light face, like the section bodies.
        txtChooseColor.setTypeface(helveticaLight);

        btnPreOrder1.setTypeface(helveticaLight);
        btnPreOrder2.setTypeface(helveticaLight);
        btnPreOrder3.setTypeface(helveticaLight);
        btnPreOrder4.setTypeface(helveticaLight);
        btnPreOrder5.setTypeface(helveticaLight);
    }

    private void configureTitle() {
        // The span's end index is exclusive, so it covers indices 6, 7 and 8. The localized title
        // must be at least 9 characters long, or setSpan throws an IndexOutOfBoundsException.
        // Because the indices are fixed, a translation that moves words changes which characters
        // get the light face.
        SpannableString spannedTitle = new SpannableString(getString(R.string.PREORDER_GLASSY_PRO_ONE_TITLE));
        // Characters 6 to 9 of the title use the light typeface
        spannedTitle.setSpan(new CustomTypefaceSpan(null, Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf")), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The TextView receives the SpannableString itself, so the typeface span is kept when the
        // title is drawn.
        txtSmartwatchTitle.setText(spannedTitle);
    }
}
