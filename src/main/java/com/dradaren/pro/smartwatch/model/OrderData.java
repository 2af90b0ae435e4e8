/*
 * Holds the buyer, address, country and chosen products of a device order, with Gson annotations
 * mapping each field to the server's JSON name. It also derives the checks and the total that the
 * order screens need. Quantities are summed across products to cap an order at five devices. Buyer
 * data is valid only when every required field is filled and the email matches Android's address
 * pattern. A non-null status marks the order as paid.
 */
package com.dradaren.pro.smartwatch.model;

import android.text.TextUtils;
import android.util.Patterns;

import com.dradaren.pro.data.OrderCountry;
import com.dradaren.pro.data.OrderStatus;
import com.dradaren.pro.smartwatch.OrderProduct;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The order being built by the order screens (country, devices, buyer data, payment) and the one read back as "preorder".
 */
public class OrderData {
    /**
     * Inclusive upper bound on the summed quantity of all products: 5 passes and 6 fails.
     */
    private static final int MAX_DEVICES = 5;

    /**
     * Sent as "order_id". It stays 0 until set, since int fields default to zero.
     */
    @SerializedName("order_id")
    private int preorderId;
    private OrderCountry country;
    /**
     * Starts empty, but setProducts may store null, which the counting and pricing methods guard
     * against.
     */
    private List<OrderProduct> products = new ArrayList<>();
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    private String email;
    private String telephone;
    @SerializedName("address1")
    private String addressLine1;
    @SerializedName("address2")
    private String addressLine2;
    private String zip;
    private String city;
    private String state;
    @SerializedName("payment_token")
    private String paymentToken;
    @SerializedName("maillist")
    private boolean notifyUpdates;
    private OrderStatus status;

    public int getPreorderId() { return preorderId; }
    public void setPreorderId(int preorderId) { this.preorderId = preorderId; }
    public OrderCountry getCountry() { return country; }
    public void setCountry(OrderCountry country) { this.country = country; }
    public List<OrderProduct> getProducts() { return products; }
    public void setProducts(List<OrderProduct> products) { this.products = products; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public String getAddressLine1() { return addressLine1; }
    public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
    public String getAddressLine2() { return addressLine2; }
    public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
    public String getZip() { return zip; }
    public void setZip(String zip) { this.zip = zip; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPaymentToken() { return paymentToken; }
    public void setPaymentToken(String paymentToken) { this.paymentToken = paymentToken; }
    public boolean isNotifyUpdates() { return notifyUpdates; }
    public void setNotifyUpdates(boolean notifyUpdates) { this.notifyUpdates = notifyUpdates; }
    public OrderStatus getStatus() { return status; }
    public void setStatus(OrderStatus status) { this.status = status; }

    /** An order is paid once the server has answered the purchase with its status. */
    public boolean isPaid() { return status != null; }

    public int getNumberOfDevices() {
        int count = 0;
        // Counts units, not product lines: two lines with quantities 2 and 1 give 3.
        if (products != null) for (OrderProduct p : products) count += p.getQuantity();
        return count;
    }

    public boolean hasValidQuantityOfDevices() {
        int n = getNumberOfDevices();
        // An empty order (0) is invalid, as is one above MAX_DEVICES.
        return n > 0 && n <= MAX_DEVICES;
    }

    public boolean hasValidEmail() {
        // The null check comes first because Pattern.matcher throws on null input.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Address line 2 and state are optional. */
    public boolean hasValidData() {
        // TextUtils.isEmpty treats null and "" alike, so an untouched field counts as missing; a
        // field of only spaces still passes.
        return !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && hasValidEmail() && !TextUtils.isEmpty(telephone)
                && !TextUtils.isEmpty(addressLine1) && !TextUtils.isEmpty(zip) && !TextUtils.isEmpty(city) && country != null;
    }

    public boolean hasAnyPersonalDataFilled() {
        // True as soon as the first name, last name or email holds any text, unlike hasValidData,
        // which needs every required field.
        return !TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName) || !TextUtils.isEmpty(email);
    }

    /** Sum of quantity x unit price in the country's currency, e.g. "$ 598.00". */
    public String getTotalPriceFormatted() {
        // Without a country, the dollar sign is both the printed label and the currency key used
        // to look up each product's price.
        String currency = country != null ? country.getCurrencySymbol() : "$";
        double total = 0;
        // Example: quantity 2 at 10.5 plus quantity 1 at 4.0 gives 25.0.
        if (products != null) for (OrderProduct p : products) total += p.getQuantity() * p.getPriceForCurrency(currency);
        // String.format uses the default locale, so 25.0 may print as "$ 25.00" or with a comma as
        // the decimal separator.
        return String.format("%s %.2f", currency, total);
    }
}
