/*
 * Adapts a Single to one callback pair. onSuccess forwards the value, and every error is turned
 * into an APIError passed to onFailure. HTTP errors are parsed from their JSON body, while
 * timeouts, other I/O errors and anything else get fixed codes. The listener is notified when a
 * parsed body has code TOKEN_EXPIRED.
 */
package com.dradaren.pro.net;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Wrapper común para envolver los errores de Retrofit2 en un error con un objeto común.
 */
public abstract class CallbackSingleWrapper<T> extends DisposableSingleObserver<T> {

    private APIError.TokenExpiredListener tokenExpiredListener;

    @Override
    public void onSuccess(T t) {
        onSingleSuccess(t);
    }

    protected abstract void onSingleSuccess(T t);

    protected abstract void onFailure(APIError error);

    public CallbackSingleWrapper(APIError.TokenExpiredListener tokenExpiredListener) {
        this.tokenExpiredListener = tokenExpiredListener;
    }

    @Override
    public void onError(Throwable e) {

        if (e instanceof HttpException) {

            ResponseBody responseBody = ((HttpException)e).response().errorBody();
            onFailure(parseError(responseBody, e));

        } else if (e instanceof SocketTimeoutException) {

            // SocketTimeoutException is an IOException, so this check must come before the
            // IOException branch to keep its own code.
            onFailure(new APIError(APIError.SOCKET_TIMEOUT, e.getMessage()));

        } else if (e instanceof IOException) {

            onFailure(new APIError(APIError.NETWORK_ERROR, e.getMessage()));

        } else {
            onFailure(new APIError(APIError.UNKNOWN, e.toString()));
        }

    }

    /**
     * Reads the body, parses it with Gson and notifies the listener on TOKEN_EXPIRED before
     * choosing what to return.
     */
    public APIError parseError(ResponseBody response, Throwable e) {
        Gson gson = new Gson();
        String errorString = "";
        APIError error;
        try {
            errorString = response.string();
            error= gson.fromJson(errorString, APIError.class);

            if(error.getCode() == APIError.TOKEN_EXPIRED){
                tokenExpiredListener.tokenExpired();
            }

            // A parsed body with no errors, or with the default code -3, is replaced by
            // NETWORK_ERROR carrying the exception's message.
            if (error.getErrors() == null || error.getErrors().size() == 0 || error.getCode() == -3) {
                return new APIError(APIError.NETWORK_ERROR, e.getMessage());
            } else {
                return error;
            }
        } catch (Exception ex) {
            Log.e(getClass().getName(), " CallbackSingleWrapper ERROR:" + errorString + ex.getMessage(), ex);
            // When the body text was read but could not be used, that raw text becomes the
            // message. A null or empty body reaches this point with an empty errorString and
            // yields UNPARSEABLE_ERROR.
            if(errorString != null && errorString.length() > 0) {
                return new APIError(APIError.UNKNOWN, errorString);
            }
            return new APIError(APIError.UNPARSEABLE_ERROR, ex.getMessage());
        }
    }
}
