/*
 * Builds the message for a failed get-order response. The generic error text is replaced by the
 * not-exists message only when the server reports PREORDER_NOT_EXISTS.
 */
package com.dradaren.pro.logic.service.errorHandlers;

import com.dradaren.pro.R;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.GetOrderResponse;

public class GetOrderResponseErrorHandler extends BaseResponseErrorHandler {

    private static final String ERROR_PARAMETERS_INCORRECT = "PARAMETERS_INCORRECT";
    private static final String ERROR_PREORDER_NOT_EXISTS = "PREORDER_NOT_EXISTS";

    public GetOrderResponseErrorHandler(BaseResponse<GetOrderResponse> response) {
        super(response);
    }

    @Override
    public String generateErrorMessage() {
        String errorMessage = context.getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED);

        if (hasValidErrorCode()) {
            String errorCode = response.getMessage();
            // PARAMETERS_INCORRECT and any unknown code keep the generic message. equals on the
            // constant tolerates a null code.
            if (ERROR_PREORDER_NOT_EXISTS.equals(errorCode)) {
                errorMessage = context.getString(R.string.PREORDER_PREORDER_NOT_EXISTS_MESSAGE);
            }
        }

        return errorMessage;
    }

}
