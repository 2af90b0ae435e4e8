/*
 * Server announcement with a title, description, image URL and action link. Gson maps the
 * snake_case keys url_image and action_link onto the fields, and the setters let code build one
 * directly. The fixed serialVersionUID keeps serialized copies compatible.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Announcement implements Serializable {
    private static final long serialVersionUID = -4309856321712871955L;

    private String title;
    private String description;
    @SerializedName("url_image")
    private String urlImage;
    @SerializedName("action_link")
    private String actionLink;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }
}
