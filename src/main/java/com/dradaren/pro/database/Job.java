/*
 * Room entity for a queued background job. create stamps a manager name, target object id, user id
 * and the current time. Callers bump attempts with increaseNumberOfAttempts until
 * maxAttemtsReached reports the retry cap. The JOB_ constants are string values meant for the
 * manager field.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public class Job {

    public static final String JOB_ADD_SESSION = "JOB_ADD_SESSION";
    public static final String JOB_REMOVE_SESSION = "JOB_REMOVE_SESSION";
    public static final String JOB_UPDATE_SESSION = "JOB_UPDATE_SESSION";

    public static final String JOB_ADD_FAVORITE = "JOB_ADD_FAVORITE";
    public static final String JOB_REMOVE_FAVORITE = "JOB_REMOVE_FAVORITE";

    public static final String JOB_SAVE_NOTIFICATION = "JOB_SAVE_NOTIFICATION";
    public static final String JOB_REMOVE_NOTIFICATION = "JOB_REMOVE_NOTIFICATION";

    public static final String JOB_PROFILE_UPDATE = "JOB_PROFILE_UPDATE";
    public static final String JOB_CHANGE_LOCAL_SPOT = "JOB_CHANGE_LOCAL_SPOT";



    /**
     * Retry cap checked by maxAttemtsReached; a job made by create starts at zero attempts.
     */
    public static final int MAX_ATTEMPTS = 4;

    /**
     * A null _id, as left by create, lets Room assign the next rowid on insert.
     */
    @PrimaryKey(autoGenerate = true)
    Long _id;
    String manager;
    /**
     * Room has no built-in Date column type, so storing this relies on the Converters registered
     * on the database.
     */
    Date date;
    int object_id;
    int attempts;
    int userId;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void increaseNumberOfAttempts() {
        this.attempts++;
    }

    /**
     * True only when attempts equals MAX_ATTEMPTS exactly; for example, four increments from zero
     * make it return true.
     */
    public boolean maxAttemtsReached() {
        return this.attempts == MAX_ATTEMPTS;
    }

    /**
     * attempts stays at its default of zero and _id stays null until insert; date comes from the
     * clock at this call, not at insert time.
     */
    public static Job create(String manager, int object_id, int userId) {
        Job job = new Job();
        job.manager = manager;
        job.object_id = object_id;
        job.userId = userId;
        job.date = new Date();
        return job;
    }

    @Override
    public String toString() {
        return "Job{" +
                "_id=" + _id +
                ", date=" + date +
                ", manager='" + manager + '\'' +
                ", object_id=" + object_id +
                ", attempts=" + attempts +
                ", userId=" + userId +
                '}';
    }

    public int getUserId() {
        return userId;
    }
}
