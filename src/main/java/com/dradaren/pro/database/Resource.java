package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A stored media item (photo or video URL); base of the session, spot, checkin and equipment resources.
 */
@Entity
public class Resource implements Serializable {

    /**
     * Assigned by the caller, not generated; inserting an existing id conflicts with the stored
     * row.
     */
    @PrimaryKey
    public int id;
    /**
     * These timestamps stay raw text; the Date converter does not apply to String fields.
     */
    public String created_at;
    public String updated_at;
    public String resource;
    public String mime_type;

    public int getId() {
        return id;
    }

    public String getResource() {
        return resource;
    }
}
