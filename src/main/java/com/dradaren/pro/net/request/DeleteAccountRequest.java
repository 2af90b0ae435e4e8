/*
 * Carries the selected option ids and a free-text comment for an account deletion.
 */
package com.dradaren.pro.net.request;

import java.util.ArrayList;
import java.util.List;

public class DeleteAccountRequest {

    private List<Integer> options;
    private String comment;

    public DeleteAccountRequest(List<Integer> options, String comment) {
        // A null option list is replaced with an empty one, so options is never null afterwards;
        // comment is stored as given, null included.
        if (options == null)
            options = new ArrayList<Integer>();
        this.options = options;
        this.comment = comment;
    }
}
