/*
 * Two-way callback: a typed result on success, or an APIError on failure.
 */
package com.dradaren.pro.clean.contract;

import com.dradaren.pro.net.APIError;

public interface ResponseListener<T> {

    void responseSuccessful(T response);

    void responseFailed(APIError error);
}
