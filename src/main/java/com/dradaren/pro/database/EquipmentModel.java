/*
 * Room entity and Serializable value for an equipment model with id, name and sport; EquipmentItem
 * checks for one in hasBrand, uses its name as a label fallback and parcels it with
 * writeSerializable.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(indices = {@Index(name = "equipment_model_id", value = {"id"})})
public class EquipmentModel implements Serializable {
    @PrimaryKey
    public int id;
    public String name;
    public int sport;

    @Override
    public String toString() {
        return "EquipmentModel{id=" + this.id + ", name='" + this.name + '\'' + ", sport=" + this.sport + '}';
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    // Sets only id and name, so sport stays 0.
    public EquipmentModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public EquipmentModel() {
    }
}
