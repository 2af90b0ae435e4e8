/*
 * Describes an invitation code sent to a recipient: its id, the code, the send date as a string,
 * the provider, and the recipient's social id and name. Fields are public, and the getters only
 * read them.
 */
package com.dradaren.pro.net.request;

public class InviteCode {
    public int id;
    public String code;
    public String sent_date;
    public String provider;
    public String recepient_social_id;
    public String recepient_name;

    public String getCode() {
        return code;
    }

    public String getRecepient_social_id() {
        return recepient_social_id;
    }

    public String getRecepient_name() {
        return recepient_name;
    }

    public String getSent_date() {
        return sent_date;
    }

    public String getProvider() {
        return provider;
    }
}
