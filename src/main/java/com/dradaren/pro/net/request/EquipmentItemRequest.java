/*
 * Converts an EquipmentItem into a nested Equipment body. The model, type and shaper objects are
 * replaced with their ids, and the caller supplies the authenticated user and the selected sport.
 */
package com.dradaren.pro.net.request;

import com.dradaren.pro.database.EquipmentFeature;
import com.dradaren.pro.database.EquipmentItem;

import java.util.List;

public class EquipmentItemRequest {

    private Equipment equipment;

    public EquipmentItemRequest(EquipmentItem item, int authenticatedUserId, int settingsSportId) {
        // Calls getId() on the model, type and shaper, so each must be set on the item before
        // building the request, or this throws NullPointerException.
        equipment = new Equipment(item.getName(), item.isDefault(), item.getEquipment_model().getId(), item.getEquipment_type().getId(),
                item.getEquipment_shaper().getId(), authenticatedUserId, settingsSportId, item.getFeatures());
    }

    class Equipment {
        private String name;
        private boolean is_default;
        private int equipment_model;
        private int equipment_type;
        private int equipment_shaper;
        private int sport;
        private int user;
        private List<EquipmentFeature> features;

        /**
         * The user id comes before the sport id in this parameter list, while the fields store
         * sport first; the values are matched by name, not position.
         */
        public Equipment(String name, boolean isDefault, int equipmentModel, int equipmentType, int equipmentShaper,
                         int authenticatedUserId, int settingsSportId, List<EquipmentFeature> features) {
            this.name = name;
            this.is_default = isDefault;
            this.equipment_model = equipmentModel;
            this.equipment_type = equipmentType;
            this.equipment_shaper = equipmentShaper;
            this.sport = settingsSportId;
            this.user = authenticatedUserId;
            this.features = features;
        }
    }
}
