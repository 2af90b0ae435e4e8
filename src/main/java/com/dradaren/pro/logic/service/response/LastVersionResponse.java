/*
 * Carries the latest version string, read from the JSON key version.
 */
package com.dradaren.pro.logic.service.response;

import com.google.gson.annotations.SerializedName;

public class LastVersionResponse {
	/**
	 * The empty-string default keeps getLastVersion non-null when the key is absent.
	 */
	@SerializedName("version")
	String lastVersion = "";

	public LastVersionResponse() {
	}

	public String getLastVersion() {
		return lastVersion;
	}
}
