/*
 * Room entity and Serializable value for an equipment type with id, name and sport; EquipmentItem
 * uses its name as the last label fallback and sends it through a Parcel with writeSerializable.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(indices = {@Index(name = "equipment_type_id", value = {"id"})})
public class EquipmentType implements Serializable {
    @PrimaryKey
    public int id;
    public String name;
    public int sport;

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public String toString() {
        return "EquipmentType{id=" + this.id + ", name='" + this.name + '\'' + ", sport=" + this.sport + '}';
    }

    public EquipmentType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public EquipmentType() {
    }
}
