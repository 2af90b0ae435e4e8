/*
 * Plain model of a queued job: a manager type from the JOB_* constants, a free-form info string, a
 * creation date, an id and an attempt counter. create stamps the current date and leaves the id
 * null and attempts at 0.
 */
package com.dradaren.pro.jobs;

import com.dradaren.pro.util.DateUtils;

import java.util.Date;

public class Job {

    /**
     * Compared with equality: starting from 0, maxAttemtsReached is true only after exactly four
     * increments. A count set above 4 reads as not reached.
     */
    public static final int MAX_ATTEMPTS = 4;

    public static final String JOB_PROFILE_UPDATE = "JOB_PROFILE_UPDATE";

    public static final String JOB_CHANGE_LOCAL_SPOT = "JOB_CHANGE_LOCAL_SPOT";

    public static final String JOB_ADD_FAVORITE = "JOB_ADD_FAVORITE";

    public static final String JOB_REMOVE_FAVORITE = "JOB_REMOVE_FAVORITE";

    public static final String JOB_SAVE_NOTIFICATION = "JOB_SAVE_NOTIFICATION";

    public static final String JOB_REMOVE_NOTIFICATION = "JOB_REMOVE_NOTIFICATION";

    public static final String JOB_ADD_SESSION = "JOB_ADD_SESSION";

    public static final String JOB_UPDATE_SESSION = "JOB_UPDATE_SESSION";

    public static final String JOB_REMOVE_SESSION = "JOB_REMOVE_SESSION";

    private String manager;

    private String info;

    private Date date;

    /**
     * Boxed, so it stays null until set.
     */
    private Long _id;

    private int attempts;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void increaseNumberOfAttempts() {
        attempts ++;
    }

    public boolean maxAttemtsReached() {
        return attempts == MAX_ATTEMPTS;
    }

    @Override
    public String toString() {
        // Only the id, the formatted date and the info appear; the manager and attempt count are
        // left out.
        return "[" + _id + " - " + DateUtils.dateToString(date) + " - Info: " + info + "]";
    }



    public com.dradaren.pro.jobs.managers.BaseJobManager loadManager() {
        return null;

    }

    public static Job create(String manager, String info) {
        Job job = new Job();
        job.setManager(manager);
        job.setInfo(info);
        job.setDate(new Date());

        return job;
    }
}
