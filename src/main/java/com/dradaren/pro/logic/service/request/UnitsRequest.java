/*
 * Holds four unit choices as strings, for temperature, speed, height and board, sent as
 * "tempunit", "speedunit", "heightunit" and "boardunit".
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class UnitsRequest {

    @SerializedName("tempunit")
    private String temperatureUnit;

    @SerializedName("speedunit")
    private String speedUnit;

    @SerializedName("heightunit")
    private String heightUnit;

    @SerializedName("boardunit")
    private String boardUnit;

    public String getTempUnit() {
        return temperatureUnit;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public String getBoardUnit() {
        return boardUnit;
    }

    /**
     * Values are stored as passed, without being checked against any list of units.
     */
    public static final UnitsRequest createUnitsRequest(String temperatureUnit, String windUnit, String heightUnit, String boardUnit) {
        UnitsRequest unitsRequest = new UnitsRequest ();
        unitsRequest.temperatureUnit = temperatureUnit;
        // The windUnit argument is stored as speedUnit and sent as "speedunit"; there is no
        // separate wind field.
        unitsRequest.speedUnit = windUnit;
        unitsRequest.heightUnit = heightUnit;
        unitsRequest.boardUnit = boardUnit;
        return unitsRequest;
    }
}
