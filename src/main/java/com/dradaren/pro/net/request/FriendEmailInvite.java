/*
 * Builds an email invitation in two steps. The constructor sets the subject, provider, title,
 * message and button text, and setContactsInvited then fills the recipient list from FriendInfo
 * entries.
 */
package com.dradaren.pro.net.request;

import java.util.ArrayList;
import java.util.List;

public class FriendEmailInvite {
    public String subject;
    public int provider;
    public String title;
    public String message;
    public String button;
    /**
     * Stays null until setContactsInvited runs, so an invite built by the constructor alone has no
     * recipient list.
     */
    public List<FriendEmailInfo> friend=null;

    public FriendEmailInvite(String subject, int provider, String title, String message, String button) {
        this.subject = subject;
        this.provider = provider;
        this.title = title;
        this.message = message;
        this.button = button;
    }
    /**
     * Replaces any earlier list on each call, and friends must be non-null. An empty input yields
     * an empty recipient list, and each contact's email is copied into social_id, so email x
     * becomes social_id x.
     */
    public void setContactsInvited(List<FriendInfo> friends) {
        friend = new ArrayList<>();
        for (FriendInfo elem : friends) {
            friend.add(new FriendEmailInfo(elem.getName(), elem.getEmail()));
        }
    }

    @Override
    public String toString() {
        return "FriendEmailInvite{" +
                "subject='" + subject + '\'' +
                ", provider=" + provider +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", button='" + button + '\'' +
                ", friend=" + friend +
                '}';
    }

    /**
     * Recipient entry whose social_id holds an email address when built by setContactsInvited.
     */
    class FriendEmailInfo {
        public String name;
        public String social_id;

        public FriendEmailInfo(String name, String email) {
            this.name = name;
            this.social_id = email;
        }

        @Override
        public String toString() {
            return "FriendEmailInfo{" +
                    "name='" + name + '\'' +
                    ", social_id='" + social_id + '\'' +
                    '}';
        }
    }
}
