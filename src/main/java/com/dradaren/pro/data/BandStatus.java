package com.dradaren.pro.data;

import java.io.Serializable;

/**
 * Which band/smartwatch menu entry to show: status 0 hides it, 1-3 pick the icon; url is the page
 * the entry opens.
 */
public class BandStatus implements Serializable {
    private static final long serialVersionUID = 7850421190745230184L;

    private int status;
    /**
     * Name and url start empty rather than null, including when the JSON omits them.
     */
    private String name = "";
    private String url = "";

    /**
     * Status 0 hides the entry; name and url stay empty.
     */
    public static BandStatus defaultBandStatus() {
        return new BandStatus();
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
