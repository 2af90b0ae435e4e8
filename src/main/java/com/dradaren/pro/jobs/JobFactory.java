/*
 * Builds Job objects from a database cursor. cursorToJob reads only the row the cursor currently
 * points at, and cursorToJobs walks every row from the first, collecting one Job per row.
 */
package com.dradaren.pro.jobs;

import android.database.Cursor;

import com.dradaren.pro.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class JobFactory {

    public static final Job cursorToJob(Cursor mCursor) {
        Job job = null;
        // Yields null when the cursor is null, closed or already past the last row, so callers
        // must check the result.
        if (mCursor != null && !mCursor.isClosed() && !mCursor.isAfterLast()) {
            job = new Job();
            job.set_id(mCursor.getLong(mCursor.getColumnIndex("_id")));
            job.setDate(DateUtils.stringToDate(mCursor.getString(mCursor.getColumnIndex("date"))));
            job.setInfo(mCursor.getString(mCursor.getColumnIndex("info")));
            job.setAttempts(mCursor.getInt(mCursor.getColumnIndex("attempts")));
            job.setManager(mCursor.getString(mCursor.getColumnIndex("manager")));
        }
        return job;
    }

    public static final List<Job> cursorToJobs(Cursor mCursor) {
        List<Job> jobs = new ArrayList<Job>();
        if (mCursor != null && !mCursor.isClosed()) {
            // Rewinds to the first row wherever the cursor was, so an earlier position is lost.
            // The cursor is left past the last row and is not closed here.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                Job job = cursorToJob(mCursor);
                jobs.add(job);
                mCursor.moveToNext();
            }
        }
        return jobs;
    }
}
