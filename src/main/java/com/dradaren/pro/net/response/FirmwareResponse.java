/*
 * Holds an int id and version, date and file strings; under default Gson naming the capitalised
 * Date field matches a JSON key spelled "Date".
 */
package com.dradaren.pro.net.response;

public class FirmwareResponse {
    private int id;
    private String version;
    private String Date;
    private String file;

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getDate() {
        return Date;
    }

    public String getFile() {
        return file;
    }
}
