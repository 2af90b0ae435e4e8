/*
 * Public-field page of UV results with a count and next and previous strings.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.UV;

import java.util.List;

public class UVResult {
    public int count;
    public String next;
    public String previous;
    public List<UV> results;
}
