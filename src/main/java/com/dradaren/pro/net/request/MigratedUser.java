/*
 * Pairs a user id with an enabled code. isEnabled is true only when that code equals
 * USER_MIGRATED, so a code of 1 gives false and 2 gives true.
 */
package com.dradaren.pro.net.request;

public class MigratedUser {

    private int enabled;
    private int user_id;
    public static final int USER_MIGRATED=2;

    public MigratedUser(int enabled, int user_id) {
        this.enabled = enabled;
        this.user_id = user_id;
    }

    public boolean isEnabled(){ return (enabled == USER_MIGRATED); }

}
