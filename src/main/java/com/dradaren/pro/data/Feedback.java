/*
 * Write-only holder: six setters fill the fields and no getters are defined, so whatever reads it
 * goes through the fields directly. An unset type stays 0, and unset strings stay null.
 */
package com.dradaren.pro.data;

import java.io.Serializable;

/**
 * User feedback sent to the server; FeedbackHelper fills it.
 */
public class Feedback implements Serializable {
    private static final long serialVersionUID = 2287001263511736208L;

    private String comment;
    private String model;
    private String osversion;
    private String source;
    private int type;
    private String version;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
