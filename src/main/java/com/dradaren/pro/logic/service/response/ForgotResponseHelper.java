/*
 * Interprets a BaseResponse with an Object payload, treating it as correct only when its state is
 * true and its message does not name an incorrect email or an unknown user.
 */
package com.dradaren.pro.logic.service.response;

public class ForgotResponseHelper {

	private static final String PARAMETER_EMAIL_INCORRECT = "PARAMETER_EMAIL_INCORRECT";
	private static final String USER_NOT_FOUND = "USER_NOT_FOUND";

	private BaseResponse<Object> forgotResponse;

	/**
	 * Private, so instances come only from createForgotResponseHelper.
	 */
	private ForgotResponseHelper(BaseResponse<Object> forgotResponse) {
		this.forgotResponse = forgotResponse;
	}

	public static ForgotResponseHelper createForgotResponseHelper(
			BaseResponse<Object> forgotResponse) {

		return new ForgotResponseHelper(forgotResponse);
	}

	public boolean isCorrectResponse() {
		// The null check runs first, so isIncorrectEmail is reached only with a message. For
		// example, state true with message USER_NOT_FOUND gives false.
		return forgotResponse.isState()
				&& (forgotResponse.getMessage() == null || !isIncorrectEmail());
	}

	/**
	 * Expects a non-null message and compares it to the two constants by exact, case-sensitive
	 * equality.
	 */
	public boolean isIncorrectEmail() {
		String message = forgotResponse.getMessage();
		return (message.equals(PARAMETER_EMAIL_INCORRECT) || message
				.equals(USER_NOT_FOUND));
	}
}
