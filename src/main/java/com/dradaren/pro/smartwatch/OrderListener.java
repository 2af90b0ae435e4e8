/*
 * Callbacks a host implements to follow each stage of the ordering flow: countries, products,
 * preorder, payment token, invoice and whitelist email. The information form calls
 * userFilledCorrectData once its data validate.
 */
package com.dradaren.pro.smartwatch;

public interface OrderListener {
    void userWaitingListOfCountries();
    void userHasListOfCountries();
    void userSelectedAvailableCountry();
    void userSelectedNotAvailableCountry();
    void userWaitingForProductList();
    void userHasListOfProducts();
    void userSelectedValidQuantityOfDevices();
    void userWantsSeeOrder();
    void userWantsToMakePreorder();
    void userFilledCorrectData();
    void userWantsToReadTos();
    void userHasPaymentToken();
    void userWaitingForPaymentToken();
    void userCancelledPreorder();
    void userWaitingCancelPreorder();
    void userSentInvoice();
    void userWaitingSendInvoice();
    void userFilledCorrectPaymentData();
    void userSentEmailForWhiteList(String email);
    void userReceivedResponseForEmailSentToWhiteList(String email, boolean received);
}
