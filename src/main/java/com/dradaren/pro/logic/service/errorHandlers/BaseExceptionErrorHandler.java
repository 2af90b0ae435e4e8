/*
 * Base for handlers built from a thrown exception of type T rather than from a server response.
 * Such a handler reports an error unconditionally. Subclasses supply generateErrorMessage, and
 * getErrorMessage calls it once and caches the text in errorMessage.
 */
package com.dradaren.pro.logic.service.errorHandlers;

import android.content.Context;

import com.dradaren.pro.MyApplication;

public abstract class BaseExceptionErrorHandler<T extends Throwable> implements ErrorHandler {

    protected T throwable;
    protected String errorMessage;
    protected Context context;

    /**
     * The application context is taken here so that subclasses can resolve string resources when
     * they build the message.
     */
    public BaseExceptionErrorHandler(T throwable) {
        this.throwable = throwable;
        this.context = MyApplication.getContext();
    }

    @Override
    public final boolean hasError() {
        return true;
    }

    @Override
    public String getErrorMessage() {
        // Lazy cache: the first call builds the message and later calls return the stored text.
        if (errorMessage == null) {
            errorMessage = generateErrorMessage();
        }

        return errorMessage;
    }

    @Override
    public boolean hasValidErrorCode() {
        return throwable != null;
    }
}
