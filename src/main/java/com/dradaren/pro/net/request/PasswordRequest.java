/*
 * Carries the new and old passwords; the constructor takes the new one first, and both are
 * Strings, so swapped arguments still compile.
 */
package com.dradaren.pro.net.request;

public class PasswordRequest {

    private String new_password;
    private String old_password;

    public PasswordRequest(String newPassword, String oldPassword) {
        this.new_password = newPassword;
        this.old_password = oldPassword;
    }
}
