/*
 * Splits an invite reply into two lists: entries that were sent and entries that were not. Each
 * sent entry carries an id, a code, recepient_uid, recepient_name, sent_date and provider. Each
 * unsent entry carries a uid and a reason. Both nested classes are package-private, so code
 * outside this package can receive the lists but cannot name their element types.
 */
package com.dradaren.pro.net.response;

import java.util.List;

public class FriendEmailInviteResponse {

    private List<NotSentFriend> not_sent;
    private List<SentFriend> sent;

    public List<NotSentFriend> getNot_sent() {
        return not_sent;
    }

    public List<SentFriend> getSent() {
        return sent;
    }

    class SentFriend {
        private int id;
        private String code;
        private String recepient_uid;
        private String recepient_name;
        private String sent_date;
        private String provider;


        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getRecepient_uid() {
            return recepient_uid;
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

    class NotSentFriend {
        private String uid;
        private String reason;

        public String getReason() {
            return reason;
        }

        public String getUid() {
            return uid;
        }
    }

}
