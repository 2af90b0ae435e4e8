package com.dradaren.pro.util;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the thread pool executor, so several tasks can run at the same time.
 */
public class ThreadUtils<Params, Progress, Result> {

    /**
     * Allowed because the method is final and only hands the varargs array on.
     */
    @SafeVarargs
    public final <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
