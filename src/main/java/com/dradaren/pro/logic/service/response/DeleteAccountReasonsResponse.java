/*
 * Holds the list of reasons offered when deleting an account.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.DeleteAccountReason;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeleteAccountReasonsResponse {
	/**
	 * Filled from the JSON key options; the empty-list default stays when that key is absent, so
	 * the getter returns an empty list, not null.
	 */
	@SerializedName("options")
	List<DeleteAccountReason> deleteAccountReasons = new ArrayList<DeleteAccountReason>();
	
	public DeleteAccountReasonsResponse() {
	}
	
	public List<DeleteAccountReason> getDeleteAccountReasons() {
		return deleteAccountReasons;
	}
}
