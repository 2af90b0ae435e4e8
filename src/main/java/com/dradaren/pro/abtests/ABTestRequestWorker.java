/*
 * Runs one lazily created background HandlerThread and hands out its Handler, whose callback
 * accepts messages carrying a test id, a dimension id and a dimension value in a Bundle. The first
 * getHandler call creates, starts and prepares the thread, and later calls return the same
 * Handler.
 */
package com.dradaren.pro.abtests;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A worker thread to perform queued work off our app and service thread.
 */
public class ABTestRequestWorker extends HandlerThread {

    public static final String TEST_ID_EXTRA = "test_id";
    public static final String TEST_DIMENSION_ID_EXTRA = "dimension_id";
    public static final String TEST_DIMENSION_VALUE_EXTRA = "dimension_value";

    private static ABTestRequestWorker INSTANCE;

    private Handler mHandler;

    private ABTestRequestWorker() {
        super("ABTestRequestWorker");
    }

    /**
     * @return The singleton event handler
     */
    public static Handler getHandler() {
        if (INSTANCE == null) {
            INSTANCE = new ABTestRequestWorker();
            INSTANCE.start();
            // getLooper waits for the started thread to prepare its Looper, so start must run
            // before this; the new Handler is bound to that Looper.
            INSTANCE.waitUntilReady();
        }
        return INSTANCE.mHandler;
    }

    public synchronized void waitUntilReady() {
        mHandler = new Handler(getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The message data is read but not sent anywhere.
                Bundle dataBundle = msg.getData();
                dataBundle.getInt(TEST_ID_EXTRA, 0);
                dataBundle.getInt(TEST_DIMENSION_ID_EXTRA, 0);
                if (dataBundle.containsKey(TEST_DIMENSION_VALUE_EXTRA)) {
                    dataBundle.getString(TEST_DIMENSION_VALUE_EXTRA);
                }

                // Returning true marks the message as handled, so the Handler's own handleMessage
                // is not called afterwards.
                return true;
            }
        });
    }
}
