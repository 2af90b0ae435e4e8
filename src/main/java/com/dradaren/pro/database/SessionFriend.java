/*
 * Join row linking a friend id to a session id. The composite primary key rejects storing the same
 * pair twice.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;

@Entity(primaryKeys = {"friend_id", "session_id"})
public class SessionFriend {


    public int friend_id;
    public int session_id;

    public SessionFriend(int friend_id, int session_id) {
        this.friend_id = friend_id;
        this.session_id = session_id;
    }
}
