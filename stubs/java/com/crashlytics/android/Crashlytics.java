// Stand-in for Crashlytics (com.crashlytics.android): accepts exceptions and keys and drops them.
package com.crashlytics.android;

import android.util.Log;

/**
 * Nothing is reported; a logged exception leaves a log line.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    public static void setBool(String key, boolean value) {
    }

    public static void setString(String key, String value) {
    }
}
