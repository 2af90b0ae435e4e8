/*
 * Adapts an Observable stream to one callback pair. Each emitted value goes to onSuccess, and
 * every error is turned into an APIError passed to onFailure. Completion is ignored. Unlike the
 * Single wrapper, timeouts and network errors carry no message, and a parsed body is returned as
 * it is.
 */
package com.dradaren.pro.net;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Wrapper común para envolver los errores de Retrofit2 en un error con un objeto común.
 */
public abstract class CallbackWrapper<T> extends DisposableObserver<T> {

    private APIError.TokenExpiredListener tokenExpiredListener;

    public CallbackWrapper(APIError.TokenExpiredListener tokenExpiredListener) {
        this.tokenExpiredListener = tokenExpiredListener;
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(APIError error);

    @Override
    public void onNext(T value) {
        // Called once for each emitted value, not only once per stream.
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {

        if (e instanceof HttpException) {

            ResponseBody responseBody = ((HttpException)e).response().errorBody();
            onFailure(parseError(responseBody));

        } else if (e instanceof SocketTimeoutException) {

            // Checked before IOException, of which SocketTimeoutException is a subclass.
            onFailure(new APIError(APIError.SOCKET_TIMEOUT));

        } else if (e instanceof IOException) {

            onFailure(new APIError(APIError.NETWORK_ERROR));

        } else {
            onFailure(new APIError(APIError.UNKNOWN, e.toString()));
        }

    }

    @Override
    public void onComplete() {

    }

    public APIError parseError(ResponseBody response) {
        Gson gson = new Gson();
        String errorString = "";
        APIError error;
        try {
            errorString = response.string();
            error= gson.fromJson(errorString, APIError.class);

            // The listener is notified, but the parsed error is still returned to onFailure.
            if(error.getCode() == APIError.TOKEN_EXPIRED){
                tokenExpiredListener.tokenExpired();
            }

            // A body without an errors field leaves errors null, which getFirstErrorMessage reads
            // as no errors.
            return error;
        } catch (Exception ex) {
            Log.e(getClass().getName(), " CallbackSingleWrapper ERROR:" + errorString + ex.getMessage(), ex);
            // Any read or parse failure, including a null body, gives UNPARSEABLE_ERROR with the
            // exception's message.
            return new APIError(APIError.UNPARSEABLE_ERROR, ex.getMessage());
        }
    }

}
