package com.dradaren.pro.net.response;

/**
 * Public-field holder for a resource id, a resource string and timestamp strings.
 */
public class ResourceResponse {

    public int id;
    public String resource;

    public String createdAt;
    public String updatedAt;

}
