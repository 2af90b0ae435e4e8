/*
 * Builds a cancel-order body from OrderData. The order is identified by its pre-order id under the
 * key "order_id".
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.smartwatch.model.OrderData;
import com.google.gson.annotations.SerializedName;

public class CancelOrderRequest {

    @SerializedName("order_id")
    private int orderId;

    /**
     * This class declares no constructor, so unlike its siblings it can also be created directly
     * with new.
     */
    public static CancelOrderRequest create(OrderData orderData) {
        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
        cancelOrderRequest.orderId = orderData.getPreorderId();
        return cancelOrderRequest;
    }
}
