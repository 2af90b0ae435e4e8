/*
 * Wraps an EquipmentItem under a single equipment field, storing the given item reference and
 * returning that same reference from getEquipment.
 */
package com.dradaren.pro.net.request;

import com.dradaren.pro.database.EquipmentItem;

public class EquipmentWrapper {

    private EquipmentItem equipment;

    public EquipmentWrapper(EquipmentItem item) {
        this.equipment = item;
    }

    public EquipmentItem getEquipment() {
        return equipment;
    }
}
