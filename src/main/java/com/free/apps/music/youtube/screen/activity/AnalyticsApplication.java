/*
 * Application subclass whose only override passes the base context straight to its superclass.
 */
package com.free.apps.music.youtube.screen.activity;

import android.app.Application;
import android.content.Context;

public class AnalyticsApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
