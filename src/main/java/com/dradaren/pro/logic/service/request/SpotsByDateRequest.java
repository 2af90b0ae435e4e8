/*
 * Carries a last-update time, formatted as "yyyy-MM-dd HH:mm:ss" in the formatter's default time
 * zone and sent as "last_update".
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpotsByDateRequest {
    private static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @SerializedName("last_update")
    private String lastUpdateFormatted;
    /**
     * Marked transient, so Gson skips it and only the formatted string is sent.
     */
    private transient Date lastUpdate;

    public static SpotsByDateRequest create(Date lastUpdate) {
        SpotsByDateRequest spotsByDateRequest = new SpotsByDateRequest();
        spotsByDateRequest.lastUpdate = lastUpdate;
        // A null date leaves the formatted string null as well.
        if (lastUpdate != null) {
            spotsByDateRequest.lastUpdateFormatted = DATE_FORMATTER.format(lastUpdate);
        }

        return spotsByDateRequest;
    }

}
