/*
 * Keeps the local friends list, stored as User rows with isYou false, and the friend
 * notifications, both through GlassyManagement. Loaded friends get their basic Spot from
 * SpotLogic, and loaded notifications get their full User from UserLogic, each looked up by the id
 * the row carries. The two bulk methods each clear their table first and then write every item,
 * all inside one transaction. The class is a lazily created singleton.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;
import android.util.Log;

import com.dradaren.pro.data.FriendNotification;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.User;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.GlassyFactory;

import java.util.ArrayList;
import java.util.List;

public class FriendLogic {

    private static FriendLogic INSTANCE = null;
    private GlassyManagement glassyManagement;

    private FriendLogic() {
        glassyManagement = GlassyManagement.getInstance();
    }

    private static final synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FriendLogic();
        }
    }

    public static final FriendLogic getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    public List<User> getFriends() {
        List<User> friends = new ArrayList<User>();
        Cursor cFriends = glassyManagement.getFriends();
        cFriends.moveToFirst();
        while (!cFriends.isAfterLast()) {
            User friend = GlassyFactory.transformUser(cFriends);
            friends.add(friend);
            cFriends.moveToNext();
        }
        cFriends.close();

        // Spot lookups run after the cursor is closed, and each friend's spot is replaced by the
        // basic Spot for its id.
        for (int i = 0; i < friends.size(); i++) {
            Spot spot = SpotLogic.getInstance().findBasicSpotById(friends.get(i).getSpot().getSpotId());
            friends.get(i).setSpot(spot);
        }

        return friends;
    }

    public long addFriend(User friend) {
        long _id = -1;
        if (friend != null) {
            // Friends are always stored with isYou false, overriding whatever the caller set. A
            // null friend returns -1 without touching the database.
            friend.setIsYou(false);
            _id = glassyManagement.addUser(friend);
        }
        return _id;
    }

    public boolean updateFriend(User friend) {
        boolean result = glassyManagement.updateUser(friend);
        return result;
    }

    public void addOrUpdateFriends(List<User> friends) {
        try {
            glassyManagement.beginTransaction();

            // Delete all
            if ((friends != null) && (deleteFriendAll())) {
                for (int i = 0; i < friends.size() ; i++) {
                    User friend = friends.get(i);
                    User u = UserLogic.getInstance().findUserById(friend.getUserId());
                    if (u != null) {
                        UserLogic.getInstance().updateUser(friend);
                    } else {
                        addFriend(friends.get(i));
                    }
                }
            }

            glassyManagement.commitTransaction();

        }catch (Exception e) {
            Log.e("FriendLogic", "Problems updating friends.", e);
        } finally{
            glassyManagement.endTransaction();
        }

    }

    public boolean deleteFriendAll() {
        boolean result = glassyManagement.deleteFriendAll();
        return result;
    }

    public List<FriendNotification> getFriendsNotifications() {
        List<FriendNotification> friendsNotifications = new ArrayList<FriendNotification>();
        Cursor cFriendNotifications = glassyManagement.getFriendsNotifications();
        cFriendNotifications.moveToFirst();
        while (!cFriendNotifications.isAfterLast()) {
            FriendNotification friendNotificaion = GlassyFactory.transformFriendNotification(cFriendNotifications);
            friendsNotifications.add(friendNotificaion);
            cFriendNotifications.moveToNext();
        }
        cFriendNotifications.close();

        // Each notification's user, which holds only an id at this point, is replaced by the full
        // User from UserLogic.
        for (int i = 0; i < friendsNotifications.size(); i++) {
            User user = UserLogic.getInstance().findUserById(friendsNotifications.get(i).getUser().getUserId());
            friendsNotifications.get(i).setUser(user);
        }


        return friendsNotifications;
    }



    public void addOrUpdateNotificationsFriends(List<FriendNotification> friendsNotifications) {
        try {
            glassyManagement.beginTransaction();
            // Delete all notifications

            if ((friendsNotifications != null) && (deleteFriendNotificationAll())) {
                for (int i = 0; i < friendsNotifications.size(); i++) {
                    addFriendNotification(friendsNotifications.get(i));
                }

            }

            glassyManagement.commitTransaction();

        } catch(Exception e) {
            Log.e("FriendLogic", "Problems updating notifications friends.", e);
        } finally{
            glassyManagement.endTransaction();
        }
    }

    private long addFriendNotification(FriendNotification friendNotification) {
        long _id = -1;
        if (friendNotification != null) {
                _id = glassyManagement.addFriendNotification(friendNotification);
        }
        return _id;
    }

    public boolean deleteFriendNotificationAll() {
        boolean result = glassyManagement.deleteFriendNotificationAll();
        return result;
    }

    public int getFriendsNotificationsCount() {
        return glassyManagement.getFriendsNotificationsCount();
    }

    /**
     * Marking a notification as read deletes its row, so it no longer appears in the count or the
     * list.
     */
    public boolean readFriendNotification(FriendNotification friendNotification) {
        return glassyManagement.deleteFriendNotification(friendNotification);
    }
}
