/*
 * Maps the error code of a failed purchase response to the text shown to the user. The message
 * starts as the pre-order generic error. Only the EMAIL_USED code changes it.
 */
package com.dradaren.pro.logic.service.errorHandlers;

import com.dradaren.pro.R;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.BuyResponse;

public class BuyResponseErrorHandler extends BaseResponseErrorHandler {

    private static final String ERROR_INVALID_USER_ID_VALUE = "IVALID_USER_ID_VALUE";
    private static final String ERROR_INVALID_EMAIL_VALUE = "INVALID_EMAIL_VALUE";
    private static final String ERROR_COUNTRY_NOT_EXISTS = "COUNTRY_NOT_EXISTS";
    private static final String ERROR_TOO_MANY_PRODUCTS = "TOO_MANY_PRODUCTS";
    private static final String ERROR_NEED_PRODUCTS = "NEED_PRODUCTS";
    private static final String ERROR_EMAIL_USED = "EMAIL_USED";
    private static final String ERROR_EXCEPTION_EXECUTE_FAIL = "EXCEPTION_EXECUTE_FAIL";
    private static final String ERROR_INCORRECT_CART_PARAMETERS = "INCORRECT_CART_PARAMETERS";

    public BuyResponseErrorHandler(BaseResponse<BuyResponse> buyResponse) {
        super(buyResponse);
    }

    @Override
    public String generateErrorMessage() {
        String errorMessage = context.getString(R.string.PREORDER_GENERIC_ERROR_MESSAGE);

        // The guard keeps a null code out of the String switch, which would otherwise throw a
        // NullPointerException.
        if (hasValidErrorCode()) {
            String errorCode = response.getMessage();
            // Any code without a case, or any unrecognised code, leaves the generic message in
            // place. For example, a message of "EMAIL_USED" gives the literal sentence below,
            // while "NEED_PRODUCTS" or an unknown code gives PREORDER_GENERIC_ERROR_MESSAGE.
            switch (errorCode) {
                case ERROR_INVALID_USER_ID_VALUE:
                case ERROR_INVALID_EMAIL_VALUE:
                case ERROR_COUNTRY_NOT_EXISTS:
                case ERROR_TOO_MANY_PRODUCTS:
                case ERROR_NEED_PRODUCTS:
                case ERROR_EXCEPTION_EXECUTE_FAIL:
                case ERROR_INCORRECT_CART_PARAMETERS:
                    // Assigns the same resource as the default, so these codes end up identical to
                    // the no-code case.
                    errorMessage = context.getString(R.string.PREORDER_GENERIC_ERROR_MESSAGE);
                    break;
                case ERROR_EMAIL_USED:
                    // This text is a hard-coded English literal rather than a string resource, so
                    // it is not localized like the other messages.
                    errorMessage = "There is another pre-order done with the email address that you used.";
                    break;
            }
        }

        return errorMessage;
    }
}
