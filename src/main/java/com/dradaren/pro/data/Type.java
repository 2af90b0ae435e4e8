/*
 * Board type bean with an integer id and a name, which Gson reads from the JSON keys type_id and
 * type_name.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A board type.
 */
public class Type implements Serializable {
    private static final long serialVersionUID = -2590734470329144736L;

    @SerializedName("type_id")
    private int typeId;

    /**
     * Starts as the empty string, so a Type whose name was never set returns "" instead of null.
     */
    @SerializedName("type_name")
    private String typeName = "";

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
