/*
 * Sets a string value for one dimension of one test, sending the test id, dimension id and value
 * as test_id, dimension_id and dimension_value. Instances are created only through the factory.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SetABTestRequest {

	@SerializedName("test_id")
	private int testId;
	@SerializedName("dimension_id")
	private int dimensionId;
	@SerializedName("dimension_value")
	private String dimensionValue;
	
	private SetABTestRequest() {
	}
	
	public static SetABTestRequest create(int testId, int dimensionId, String dimensionValue) {
		SetABTestRequest setABTestRequest = new SetABTestRequest();
		setABTestRequest.testId = testId;
		setABTestRequest.dimensionId =  dimensionId;
		setABTestRequest.dimensionValue = dimensionValue;
		return setABTestRequest;	
	}
}
