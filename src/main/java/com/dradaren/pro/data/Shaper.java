/*
 * A serializable, Gson-mapped id and name pair whose toString returns only the name, so that name
 * is its text wherever its string form is used.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Shaper implements Serializable {
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -3383971031008726673L;

    @SerializedName("shaper_id")
    private int shaperId;

    /**
     * Starts non-null, so toString returns a string until a null is set.
     */
    @SerializedName("shaper_name")
    private String shaperName = "";


    public int getShaperId() {
        return shaperId;
    }

    public void setShaperId(int shaperId) {
        this.shaperId = shaperId;
    }


    public String getShaperName() {
        return shaperName;
    }

    public void setShaperName(String shaperName) {
        this.shaperName = shaperName;
    }


    @Override
    public String toString() {
        return shaperName;
    }
}
