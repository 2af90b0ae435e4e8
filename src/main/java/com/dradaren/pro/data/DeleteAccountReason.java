/*
 * Holds one account-deletion option parsed from JSON (option_id and text), plus a local checked
 * flag.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

public class DeleteAccountReason {
	
	@SerializedName("option_id")
	private int reasonId;
	
	@SerializedName("text")
	private String reasonText;
	
	/**
	 * The transient modifier keeps Gson and Java serialization from writing or reading this flag,
	 * so it starts false for every parsed option.
	 */
	private transient boolean checked;
	
	public int getReasonId() {
		return reasonId;
	}
	
	public String getReasonText() {
		return reasonText;
	}
	
	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}
	
	public void setReasonText(String reasonText) {
		this.reasonText = reasonText;
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
