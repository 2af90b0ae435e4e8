/*
 * Base for handlers that read a server response. hasError decides from the response's state flag
 * whether the call failed. hasValidErrorCode tells subclasses whether response.getMessage() holds
 * an error code they can map to more specific text. The message is built by the subclass's
 * generateErrorMessage on the first getErrorMessage call and then cached.
 */
package com.dradaren.pro.logic.service.errorHandlers;

import android.content.Context;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.logic.service.response.BaseResponse;

public abstract class BaseResponseErrorHandler implements ErrorHandler {

    protected BaseResponse response;
    protected String errorMessage;
    protected Context context;

    public BaseResponseErrorHandler(BaseResponse response) {
        this.response = response;
        this.context = MyApplication.getContext();
    }

    @Override
    public boolean hasError() {
        // A null response counts as a failure, just like a response whose state flag is false.
        return response == null || !response.isState();
    }

    @Override
    public String getErrorMessage() {
        // If a subclass ever returned null, the check would stay true and the message would be
        // regenerated on every call.
        if (errorMessage == null) {
            errorMessage = generateErrorMessage();
        }

        return errorMessage;
    }

    @Override
    public abstract String generateErrorMessage();

    @Override
    public boolean hasValidErrorCode() {
        // Subclasses call this before using response.getMessage() as an error code, so a missing
        // response or message falls back to their default text.
        return response != null && response.getMessage() != null;
    }
}
