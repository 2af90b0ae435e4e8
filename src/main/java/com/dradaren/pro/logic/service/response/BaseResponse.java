/*
 * Generic envelope for a service reply: a success flag, a numeric code, a message, a time value
 * and a typed payload, plus constants naming the codes and messages that the checks compare
 * against. Callers test isValidResponse or isState before reading data. isOffline and
 * isTokenExpired classify a failure from code and message alone. createOfflineBaseResponse builds
 * a failed reply without any server answer.
 */
package com.dradaren.pro.logic.service.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

	private static final long serialVersionUID = -897328373265833430L;

	public static final int OK_CODE = 200;
	public static final int ERROR_CODE = 400;
	public static final int AUTH_FAIL_CODE = 403;
	/**
	 * Zero marks an offline reply; an unset int field also reads 0, so isOffline is true for a
	 * freshly constructed instance.
	 */
	public static final int OFFLINE_ERROR_CODE = 0;
	public static final int TOKEN_EXPIRED_CODE = 401;

	public static final String TOKEN_FAIL_MESSAGE = "TOKEN_FAIL";
	public static final String AUTH_FAIL_MESSAGE = "AUTH_FAIL";
	public static final String TOKEN_EXPIRED_MESSAGE = "TOKEN_EXPIRED";
	
	public static final String NO_PERMISSIONS_MESSAGE = "NOT_PERMISSIONS";
	
	public static final String OFFLINE_ERROR_MESSAGE = "OFFLINE";
	
	private boolean state;

	private int code;

	private String message;

	private double time;

	private T data;

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
	
	public boolean isOffline() {
		return this.code == OFFLINE_ERROR_CODE;
	}

	public boolean isTokenExpired() {
		// Both the code and the message must match. Codes 401, 403 or 0 count, and so do the
		// messages TOKEN_FAIL, AUTH_FAIL, TOKEN_EXPIRED or empty; a null message never counts. So
		// 401 with TOKEN_EXPIRED gives true, 401 with a null message gives false, and the offline
		// reply (0, OFFLINE) gives false.
		boolean isCodeForTokenExpired = false;
		boolean isMessageForTokenExpired = false;
		if (code == TOKEN_EXPIRED_CODE || code == AUTH_FAIL_CODE
				|| code == OFFLINE_ERROR_CODE)
			isCodeForTokenExpired = true;

		// equals is called on the constants, so a null message yields false instead of throwing.
		if ((TOKEN_FAIL_MESSAGE.equals(message) || AUTH_FAIL_MESSAGE
				.equals(message) || TOKEN_EXPIRED_MESSAGE.equals(message) || "".equals(message)))
			isMessageForTokenExpired = true;

		return isMessageForTokenExpired && isCodeForTokenExpired;
	}

	public static final <T> BaseResponse<T> createOfflineBaseResponse() {
		BaseResponse<T> baseResponse = new BaseResponse<T>();
		baseResponse.code = OFFLINE_ERROR_CODE;
		// Payload null and state false make isValidResponse reject this reply, while isOffline
		// reports true.
		baseResponse.data = null;
		baseResponse.message = OFFLINE_ERROR_MESSAGE;
		baseResponse.state = false;
		return baseResponse;
	}

    /**
     * A null response counts as invalid instead of throwing.
     */
    public static <T> boolean isValidResponse(BaseResponse<T> response) {
        return response != null && response.isState();
    }

}
