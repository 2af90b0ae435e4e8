/*
 * Feature row owned by a user: userId points at User.id, and deleting that user makes Room delete
 * its features too; User.getUserFeatures fills userId before saving.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.ForeignKey;

@Entity(foreignKeys = @ForeignKey(entity = User.class, parentColumns = "id", childColumns = "userId", onDelete = ForeignKey.CASCADE))
public class UserFeature extends Feature {

    public int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserFeature{" +
                "userId=" + userId +
                ", feature='" + feature + '\'' +
                ", value=" + value +
                '}';
    }
}
