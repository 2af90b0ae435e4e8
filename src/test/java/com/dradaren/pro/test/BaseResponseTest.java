/*
 * Tests BaseResponse.isTokenExpired over pairs of code and message, and CallbackWrapper turning an
 * HTTP error body into an APIError. As asserted, a message of AUTH_FAIL or TOKEN_EXPIRED is enough
 * even with code 0, a 401 or 403 with an empty message counts as expired, and a 403 with
 * NOT_PERMISSIONS does not.
 */
package com.dradaren.pro.test;

import junit.framework.TestCase;

import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.CallbackWrapper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public class BaseResponseTest extends TestCase {

    /**
     * Sets only code and message, so every other field keeps its default.
     */
    protected BaseResponse createBaseResponse(int code, String message) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setCode(code);
        baseResponse.setMessage(message);
        return baseResponse;
    }

    public void testIsTokenExpiredForAuthFail() {
        BaseResponse baseResponse = createBaseResponse(403, "AUTH_FAIL");
        assertTrue(baseResponse.isTokenExpired());
    }

    /**
     * Shows that code 403 alone is not enough: the NOT_PERMISSIONS message makes the result false.
     */
    public void testIsTokenExpiredForNotPermissions() {
        BaseResponse baseResponse = createBaseResponse(403, "NOT_PERMISSIONS");
        assertFalse(baseResponse.isTokenExpired());
    }

    public void testIsTokenExpiredForTokenFail() {
        BaseResponse baseResponse = createBaseResponse(403, "TOKEN_FAIL");
        assertTrue(baseResponse.isTokenExpired());
    }

    public void testIsTokenExpiredForAuthFailVoidMessage() {
        BaseResponse baseResponse = createBaseResponse(403, "");
        assertTrue(baseResponse.isTokenExpired());
    }

    /**
     * Code 0 stands for no code, so only the message can make this true.
     */
    public void testIsTokenExpiredForAuthFailNoCode() {
        BaseResponse baseResponse = createBaseResponse(0, "AUTH_FAIL");
        assertTrue(baseResponse.isTokenExpired());
    }

    /**
     * With no code and a null message nothing marks the token as expired.
     */
    public void testIsTokenExpiredForVoidMessageAndNoCode() {
        BaseResponse baseResponse = createBaseResponse(0, null);
        assertFalse(baseResponse.isTokenExpired());
    }

    public void testIsTokenExpiredForTokenExpiredCodeAndTokenExpiredMessage() {
        BaseResponse baseResponse = createBaseResponse(401, "TOKEN_EXPIRED");
        assertTrue(baseResponse.isTokenExpired());
    }

    public void testIsTokenExpiredForTokenExpiredCodeAndVoidMessage() {
        BaseResponse baseResponse = createBaseResponse(401, "");
        assertTrue(baseResponse.isTokenExpired());
    }

    public void testIsTokenExpiredForTokenExpiredMessageAndNoCode() {
        BaseResponse baseResponse = createBaseResponse(0, "TOKEN_EXPIRED");
        assertTrue(baseResponse.isTokenExpired());
    }

    /**
     * An HTTP error whose JSON body has no errors field still gives a first error message (none).
     */
    public void testErrorBodyWithoutErrorsHasAnEmptyFirstMessage() {
        // A one-element array lets the anonymous subclass hand the error back, since captured
        // locals must be effectively final.
        APIError[] failure = new APIError[1];
        // The asserts read failure[0] right after onError returns, so they rely on onFailure being
        // called synchronously from it.
        new CallbackWrapper<Object>(null) {
            @Override protected void onSuccess(Object o) { }
            @Override protected void onFailure(APIError error) { failure[0] = error; }
        }.onError(new HttpException(Response.error(500,
                ResponseBody.create(MediaType.parse("application/json"), "{\"code\": 11}"))));
        assertEquals(11, failure[0].getCode());
        assertEquals("", failure[0].getFirstErrorMessage());
    }

}
