/*
 * Public-field page of Step results with a count and next and previous strings.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.Step;

import java.util.List;

public class StepResult {
    public int count;
    public String next;
    public String previous;
    public List<Step> results;
}
