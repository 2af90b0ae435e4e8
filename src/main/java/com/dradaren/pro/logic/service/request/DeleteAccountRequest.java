/*
 * Carries the selected option numbers and a free-text comment for an account deletion call. Both
 * are stored exactly as passed, including null.
 */
package com.dradaren.pro.logic.service.request;

public class DeleteAccountRequest {

    private int[] options;

    private String comment;

    private DeleteAccountRequest() {}

    public static DeleteAccountRequest createDeleteAccountRequest(int[] options, String comment) {
        DeleteAccountRequest result = new DeleteAccountRequest();

        result.options = options;

        result.comment = comment;

        return result;
    }
}
