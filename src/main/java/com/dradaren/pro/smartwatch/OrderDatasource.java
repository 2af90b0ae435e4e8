/*
 * Supplies the shared OrderData that order screens read and fill in.
 */
package com.dradaren.pro.smartwatch;

import com.dradaren.pro.smartwatch.model.OrderData;

public interface OrderDatasource {
    OrderData getOrderData();
}
