package com.dradaren.pro.net.response;

/**
 * Holds a single version string, read through its getter.
 */
public class FirmwareVersion {
    private String version;

    public String getVersion() {
        return version;
    }
}
