package com.dradaren.pro.abtests;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to manage the values of the AB Test.
 */
public class ABTestManager {
    private static final String LOG_TAG = "ABTestManager";

    /**
     * Nothing here ever adds tests or changes this count, so both start and stay empty or zero.
     */
    private int numberOfTests = 0;
    private List<ABTest> tests = new ArrayList<>(numberOfTests);

    /**
     * Return the values of one of the ABTest registered in the ABTest class. The first one is 1,
     * and so on.
     *
     * @param testNumber Number of the ABTest to be returned.
     *
     * @return the value of the ABTest or "no_value_provided" if the testNumber does not exist or
     * "no_value_provided" was provided as possible value.
     */
    public String getValueForTest(int testNumber) {
        // Test numbers start at 1, so 1 maps to index 0; zero or negative numbers make the index
        // below zero and throw.
        if (testNumber <= tests.size()) {
            return tests.get(testNumber - 1).getValue();
        }

        Log.i(LOG_TAG, String.format("There is no test associated with %d test number", testNumber));

        return ABTest.NO_VALUE_PROVIDED_VALUE;
    }

    /**
     * Returns the number of registered ABTest to be used.
     *
     * @return number of ABTests registered to use.
     */
    public int getNumberOfTests() {
        return numberOfTests;
    }

    /**
     * Send the information of every ABTest to the server.
     */
    public void sendTestInfoToService() {
        // Each test checks its own sent flag, so calling this again does not resend.
        if (tests != null) {
            for (ABTest test : tests) {
                test.sendValueToService();
            }
        }
    }
}
