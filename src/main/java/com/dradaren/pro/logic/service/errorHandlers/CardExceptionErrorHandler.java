/*
 * Converts a Stripe CardException into user-facing text by looking at its error code. Number,
 * expiry-month, expiry-year and CVC problems each get their own resource string. Every other code,
 * and a missing code, gives the general payment error message.
 */
package com.dradaren.pro.logic.service.errorHandlers;

import com.dradaren.pro.R;
import com.stripe.exception.CardException;

public class CardExceptionErrorHandler extends BaseExceptionErrorHandler<CardException> {

    private static final String ERROR_INCORRECT_NUMBER = "incorrect_number";
    private static final String ERROR_INVALID_NUMBER = "invalid_number";
    private static final String ERROR_INVALID_EXPIRY_MONTH = "invalid_expiry_month";
    private static final String ERROR_INVALID_EXPIRY_YEAR = "invalid_expiry_year";
    private static final String ERROR_INVALID_CVC = "invalid_cvc";
    private static final String ERROR_INCORRECT_CVC = "incorrect_cvc";
    private static final String ERROR_EXPIRED_CARD = "expired_card";
    private static final String ERROR_INCORRECT_ZIP = "incorrect_zip";
    private static final String ERROR_CARD_DECLINED = "card_declined";
    private static final String ERROR_MISSING = "missing";
    private static final String ERROR_PROCESSING_ERROR = "processing_error";
    private static final String ERROR_RATE_LIMIT = "rate_limit";

    public CardExceptionErrorHandler(CardException throwable) {
        super(throwable);
    }

    @Override
    public String generateErrorMessage() {
        // The default that remains for codes with no case below, such as expired_card,
        // incorrect_zip, card_declined, missing, processing_error and rate_limit.
        String errorMessage = context.getString(R.string.PREORDER_PAYMENT_ERROR_MESSAGE);

        // Uses the override below, so the switch runs only on a non-null, non-empty code; a null
        // code here would make the String switch throw.
        if (hasValidErrorCode()) {
            String errorCode = throwable.getCode();
            switch (errorCode) {
                // Both the incorrect and invalid variants map to a single message; the CVC pair
                // below is grouped the same way.
                case ERROR_INCORRECT_NUMBER:
                case ERROR_INVALID_NUMBER:
                    errorMessage = context.getString(R.string.PREORDER_CREDIT_CARD_NUMBER_INVALID);
                    break;
                case ERROR_INVALID_EXPIRY_MONTH:
                    errorMessage = context.getString(R.string.PREORDER_CREDIT_CARD_EXPIRATION_MONTH_INVALID);
                    break;
                case ERROR_INVALID_EXPIRY_YEAR:
                    errorMessage = context.getString(R.string.PREORDER_CREDIT_CARD_EXPIRATION_YEAR_INVALID);
                    break;
                case ERROR_INVALID_CVC:
                case ERROR_INCORRECT_CVC:
                    errorMessage = context.getString(R.string.PREORDER_CREDIT_CARD_CVV_INVALID);
                    break;
            }
        }

        return errorMessage;
    }

    @Override
    public boolean hasValidErrorCode() {
        // The super check runs first and ensures throwable is non-null, so the two getCode calls
        // are not made on null. An empty code is treated like a missing one.
        return super.hasValidErrorCode() && throwable.getCode() != null && !throwable.getCode().equals("");
    }
}
