/*
 * Room entity for a country row keyed by id, with a name and a code; toString prints all three
 * fields.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class Country implements Serializable {

    @PrimaryKey
    public int id;
    public String name;
    public String code;

    public Country() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Country{id=" + id + ", name='" + name + "', code='" + code + "'}";
    }
}
