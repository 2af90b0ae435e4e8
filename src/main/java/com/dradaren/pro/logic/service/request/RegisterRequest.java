package com.dradaren.pro.logic.service.request;

/**
 * Body of the register action: the name, email and password given to create.
 */
public class RegisterRequest {

	private String name;
	private String email;
	private String password;

	/**
	 * Builds the body in one step; each argument is stored exactly as given, null included.
	 */
	public static RegisterRequest create(String name, String email, String password) {
		RegisterRequest registerRequest = new RegisterRequest();
		registerRequest.name = name;
		registerRequest.email = email;
		registerRequest.password = password;
		return registerRequest;
	}
}
