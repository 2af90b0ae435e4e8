/*
 * Form screen for the personal and address details of an order, reading and writing the OrderData
 * supplied by the host activity. onResume prefills name and email from the current user when the
 * order has no personal data yet, then copies the order data into the fields. onPause and the
 * pre-order button copy the fields back. The button then checks the data and either tells the
 * OrderListener that the user filled in correct data or shows a popup for a bad email or missing
 * required fields.
 */
package com.dradaren.pro.smartwatch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.form.SimpleEditField;
import com.dradaren.pro.components.form.SimpleField;
import com.dradaren.pro.data.OrderCountry;
import com.dradaren.pro.data.User;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.smartwatch.model.OrderData;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

public class OrderInformationFormFragment extends GLBaseFragment {
    private static final String TAG = "PreorderInformationFormFragment";

    //Attributes
    private OrderListener orderListener;
    private OrderDatasource orderDatasource;
    private TextView txtPersonalDetailsTitle;
    private SimpleEditField fieldFirstName;
    private SimpleEditField fieldLastName;
    private SimpleEditField fieldEmail;
    private SimpleEditField fieldTelephone;
    private TextView txtAddressDetailsTitle;
    private SimpleEditField fieldAddressLine1;
    private SimpleEditField fieldAddressLine2;
    private SimpleEditField fieldZip;
    private SimpleEditField fieldCity;
    private SimpleEditField fieldState;
    private SimpleField fieldCountry;
    private Button btnPreOrder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The two interfaces are picked up independently; if the activity implements neither, the
        // fields stay null and the later calls in onClick, onResume and onPause throw
        // NullPointerException.
        if(activity instanceof OrderListener)
            orderListener = (OrderListener) activity;

        if(activity instanceof OrderDatasource)
            orderDatasource = (OrderDatasource) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_information_form_fragment, container, false);
        // Views must be looked up first because the three setup steps below use the fields it
        // assigns.
        recoverComponents(view);
        setEvents();
        setFonts();
        setInputTypes();

        return view;
    }

    private void recoverComponents(View view) {
        txtPersonalDetailsTitle = (TextView) view.findViewById(R.id.preorder_information_form_txtPersonalDetailsTitle);
        fieldFirstName = (SimpleEditField) view.findViewById(R.id.preorder_information_form_fieldFirstName);
        fieldLastName = (SimpleEditField) view.findViewById(R.id.preorder_information_form_fieldLastName);
        fieldEmail = (SimpleEditField) view.findViewById(R.id.preorder_information_form_fieldEmail);
        fieldTelephone = (SimpleEditField) view.findViewById(R.id.preorder_information_form_fieldTelephone);

        txtAddressDetailsTitle = (TextView) view.findViewById(R.id.preorder_information_form_txtAddressDetailsTitle);
        fieldAddressLine1 = (SimpleEditField) view.findViewById(R.id.preorder_information_form_fieldAddressLine1);
        fieldAddressLine2 = (SimpleEditField) view.findViewById(R.id.preorder_information_form_fieldAddressLine2);
        fieldZip = (SimpleEditField) view.findViewById(R.id.preorder_information_form_fieldZip);
        fieldCity = (SimpleEditField) view.findViewById(R.id.preorder_information_form_fieldCity);
        fieldState = (SimpleEditField) view.findViewById(R.id.preorder_information_form_fieldState);
        fieldCountry = (SimpleField) view.findViewById(R.id.preorder_information_form_fieldCountry);

        btnPreOrder = (Button) view.findViewById(R.id.preorder_information_form_btnPreOrder);
    }

    private void setEvents() {
        btnPreOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form contents are written into the order data before validating, so the
                // check sees what is on screen.
                recoverDataFromForm();

                if(orderDatasource.getOrderData().hasValidData())
                    orderListener.userFilledCorrectData();
                else {
                    // An invalid email gets its own message; any other failure falls back to the
                    // generic required-fields popup.
                    if(!orderDatasource.getOrderData().hasValidEmail())
                        Util.showPopup(getActivity(), R.string.UTILS_AN_ERROR_HAS_OCCURRED, R.string.INTRO_INVALID_EMAIL_ADVICE, null);
                    else
                        Util.showPopup(getActivity(), R.string.PREORDER_FILL_REQUIRED_FIELDS);
                }
            }
        });
    }

    private void recoverDataFromForm() {
        String firstName = fieldFirstName.getText();
        String lastName = fieldLastName.getText();
        String email = fieldEmail.getText();
        String telephone = fieldTelephone.getText();
        String addressLine1 = fieldAddressLine1.getText();
        String addressLine2 = fieldAddressLine2.getText();
        String zip = fieldZip.getText();
        String city = fieldCity.getText();
        String state = fieldState.getText();

        // The setters change the OrderData returned by the datasource in place, so anything else
        // reading it sees these values; the country is not touched here.
        OrderData orderData = orderDatasource.getOrderData();

        orderData.setFirstName(firstName);
        orderData.setLastName(lastName);
        orderData.setEmail(email);
        orderData.setTelephone(telephone);
        orderData.setAddressLine1(addressLine1);
        orderData.setAddressLine2(addressLine2);
        orderData.setZip(zip);
        orderData.setCity(city);
        orderData.setState(state);
    }

    private void setFonts() {
        Typeface helveticaLight = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");

        txtPersonalDetailsTitle.setTypeface(helveticaLight);
        txtAddressDetailsTitle.setTypeface(helveticaLight);
        btnPreOrder.setTypeface(helveticaLight);
    }

    private void setInputTypes() {
        // Only the email and telephone fields get special keyboards; the other fields keep
        // whatever input type they already had.
        fieldEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        fieldTelephone.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: defaults go into the order data before fillPersonalDataIntoForm copies it
        // into the fields.
        putBasicPersonalDataIntoOrderDataIfNoFilled();
        fillPersonalDataIntoForm();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps typed values in the order data when the user leaves, so onResume
        // shows them again.
        recoverDataFromForm();
    }

    private void putBasicPersonalDataIntoOrderDataIfNoFilled() {
        OrderData orderData = orderDatasource.getOrderData();

        // User defaults apply only when the order reports no personal data filled in, so values
        // the user already entered are kept.
        if(!orderData.hasAnyPersonalDataFilled()) {
            User currentUser = UserLogic.getInstance().getCurrentUser(false);

            orderData.setFirstName(currentUser.getFirstname());
            orderData.setLastName(currentUser.getLastname());
            orderData.setEmail(currentUser.getEmail());
        }
    }

    private void fillPersonalDataIntoForm() {
        OrderData orderData = orderDatasource.getOrderData();
        OrderCountry country = orderData.getCountry();

        fieldFirstName.setText(orderData.getFirstName());
        fieldLastName.setText(orderData.getLastName());
        fieldEmail.setText(orderData.getEmail());
        fieldTelephone.setText(orderData.getTelephone());
        fieldAddressLine1.setText(orderData.getAddressLine1());
        fieldAddressLine2.setText(orderData.getAddressLine2());
        fieldZip.setText(orderData.getZip());
        fieldCity.setText(orderData.getCity());
        fieldState.setText(orderData.getState());
        // The country is only displayed, never edited in this form; the order must already hold a
        // country, or getName is called on null.
        fieldCountry.setText(country.getName());
    }
}
