package com.dradaren.pro.abtests;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.dradaren.pro.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Class to store the info of a single A/B test.
 */
public class ABTest {
    /**
     * Tag for every log line this class writes.
     */
    private static final String LOG_TAG = "ABTest";

    /**
     * All A/B test entries share this one private preferences file.
     */
    private static final String SHARED_PREFERENCES_NAME = "GL_AB";

    /**
     * Key per dimension, built from id and name, so renaming a dimension loses its stored value
     * and draws a new one.
     */
    private static final String SHARED_PREFERENES_KEY_PATTERN    = "GL_AB_TEST_%d_%s";
    /**
     * Keyed by testId and dimension id, so each dimension of a test is sent once.
     */
    private static final String KEY_SENT_TO_SERVICE = "SENT_TO_SERVICE_%d_%d";

    private int id;
    private int testId;
    private String name;

    private List<String> values = new ArrayList<>();

    private String value;

    public static final String NO_VALUE_PROVIDED_VALUE = "no_value_provided";

    /**
     * Constructor
     *
     * @param id identifier of the dimension
     * @param name name of the dimension
     * @param values possible values to be randomly chosen
     */
    public ABTest(int id, int testId, String name, List<String> values) {
        // The value is drawn during construction, so every field it reads must be set first.
        this.id = id;
        this.testId = testId;
        this.name = name;
        this.values = values;

        // Recover or generate the value to be set.
        initializeValue();
    }

    /**
     * Recover the value in {@link android.content.SharedPreferences SharedPreferences} or generates
     * a new one.
     */
    private void initializeValue() {
        // A stored value wins, which keeps a user in the same group across launches.
        value = recoverValueFromPreferences();

        // A stored "no_value_provided" is treated like a missing value, so a later build that
        // supplies values can still draw a real one.
        if (value == null || NO_VALUE_PROVIDED_VALUE.equals(value)) {
            generateValue();

            // store generated value.
            storeValueInPreferences();
        }
    }

    /**
     * Try to recover a value for the dimension from {@link android.content.SharedPreferences
     * SharedPreferences}.
     *
     * @return A String with the value generated for the ABTest, or null if there is not any.
     */
    private String recoverValueFromPreferences() {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences
                (SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        // Returns null when the key has never been written.
        return sharedPreferences.getString(getPreferenceName(), null);
    }

    private String getPreferenceName() {
        // Example: id 3 and name "color" give "GL_AB_TEST_3_color".
        return String.format(SHARED_PREFERENES_KEY_PATTERN, id, name);
    }

    /**
     * Randomly generates a value for the dimension between the values set in constructor.
     */
    private void generateValue() {
        // With null or empty values the fallback is stored, and the next start draws again.
        if (values == null || values.isEmpty()) {
            value = NO_VALUE_PROVIDED_VALUE;
            Log.w(LOG_TAG, String.format("No value provided for %d-%s", id, name));
            return;
        }

        // Each value is equally likely, and a value listed twice is twice as likely.
        int randomIndex = new Random().nextInt(values.size());
        value = values.get(randomIndex);
    }

    /**
     * Stores the value of the dimension in {@link android.content.SharedPreferences} so already
     * generated value is the returned one.
     */
    private void storeValueInPreferences() {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences
                (SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getPreferenceName(), value);

        // apply() writes asynchronously, so a value read back right away in the same process still
        // comes from the in-memory copy.
        editor.apply();
    }

    /**
     * Send dimension information to service.
     */
    public void sendValueToService() {

        // The flag makes this a one-time send per dimension across launches.
        if (!hasBeenSentToService()) {
            Message msg = new Message();

            Bundle dataBundle = new Bundle();
            dataBundle.putInt(ABTestRequestWorker.TEST_ID_EXTRA, testId);
            dataBundle.putInt(ABTestRequestWorker.TEST_DIMENSION_ID_EXTRA, id);
            dataBundle.putString(ABTestRequestWorker.TEST_DIMENSION_VALUE_EXTRA, value);

            msg.setData(dataBundle);

            // dispatchMessage runs the callback on the caller's thread, not on the worker's looper
            // thread.
            ABTestRequestWorker.getHandler().dispatchMessage(msg);

            // The flag is only set after dispatch returns, so an exception during dispatch leaves
            // the send to be retried.
            storeHasBeenSentToService();
        }
    }

    private boolean hasBeenSentToService() {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences
                (SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(getKeySentToService(), false);
    }

    private void storeHasBeenSentToService() {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences
                (SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(getKeySentToService(), true);

        editor.apply();
    }

    private String getKeySentToService() {
        return String.format(KEY_SENT_TO_SERVICE, testId, id);
    }

    // -------------------------------------------------------------------------------------------
    // Getters
    // -------------------------------------------------------------------------------------------

    public int getId() {
        return id;
    }

    public int getTestId() {
        return testId;
    }

    public String getValue() {
        return value;
    }
}
