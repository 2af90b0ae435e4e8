/*
 * Room entity and Serializable value for an equipment shaper with id, name and sport;
 * EquipmentItem keeps one and uses its name as its first label fallback.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(indices = {@Index(name = "equipment_shaper_id", value = {"id"})})
public class EquipmentShaper implements Serializable {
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

    public EquipmentShaper(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public EquipmentShaper() {
    }
}
