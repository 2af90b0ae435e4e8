/*
 * Turns a failed add-to-whitelist server response into user-facing text. generateErrorMessage
 * returns the generic error string without reading the response's error code. The inherited
 * getErrorMessage computes that string once and then reuses it.
 */
package com.dradaren.pro.logic.service.errorHandlers;

import com.dradaren.pro.R;
import com.dradaren.pro.logic.service.response.BaseResponse;

public class AddToWhitelistResponseErrorHandler extends BaseResponseErrorHandler {

    private static final String ERROR_INCORRECT_PARAMETERS = "INCORRECT_PARAMETERS";
    private static final String ERROR_INVALID_EMAIL_VALUE = "INVALID_EMAIL_VALUE";
    private static final String ERROR_INVALID_COUNTRY_VALUE = "INVALID_COUNTRY_VALUE";
    private static final String ERROR_EXCEPTION_DB_ERROR = "EXCEPTION_DB_ERROR";

    public AddToWhitelistResponseErrorHandler(BaseResponse<Object> response) {
        super(response);
    }

    @Override
    public String generateErrorMessage() {
        // No code is looked up, so INVALID_EMAIL_VALUE, EXCEPTION_DB_ERROR and the other codes
        // declared above all produce this same generic message.
        String errorMessage = context.getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED);

        return errorMessage;
    }

}
