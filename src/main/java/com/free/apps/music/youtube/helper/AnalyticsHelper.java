/*
 * Keeps one process-wide FirebaseAnalytics instance and reports the current screen name through
 * it. initAnalytics must run before setFirebaseAnalyticsScreenName has any effect.
 */
package com.free.apps.music.youtube.helper;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    /**
     * Null until initAnalytics runs. Because it is public and static, every caller shares the same
     * instance.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static void initAnalytics(Context context) {
        // Repeated init calls keep the first instance instead of requesting it again.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void sendEventCallAnalytics(String categoryResId, String actionResId) {
    }

    public static void sendEventCallAnalytics(String categoryResId, String actionResId, String labelResId) {
    }

    public static void sendScreenActiveAnalytics(String screenName) {
    }

    public static void setFirebaseAnalyticsScreenName(Activity activity, String name) {
        // Before initAnalytics has run, the screen name is dropped without notice. The null third
        // argument leaves the screen class override unset.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setCurrentScreen(activity, name, null);
        }
    }

    public static void logEventAnalytics(String name) {
    }
}
