// Stand-in for Firebase Remote Config's FirebaseRemoteConfig:
// values are the defaults from an XML resource, never fetched.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance for the process. setDefaults reads a defaults map
 * (defaultsMap / entry / key, value); fetch completes at once with nothing new.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * Replaces the defaults with the entries of the given XML resource, read from the running
     * application (the real SDK gets its context when the app starts).
     */
    public void setDefaults(int resourceId) {
        mDefaults.clear();
        XmlResourceParser parser = ActivityThread.currentApplication().getResources()
                .getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        mDefaults.put(key, value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the defaults", e);
        } finally {
            parser.close();
        }
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Nothing is fetched: the task is complete already. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<>();
    }

    /** False: there are never fetched values to activate. */
    public boolean activateFetched() {
        return false;
    }

    /** The default's value, true for "true" (any case); false when there is no default. */
    public boolean getBoolean(String key) {
        // Only "true" counts here; Remote Config also reads "1", "yes", "on" and similar values as
        // true.
        return Boolean.parseBoolean(mDefaults.get(key));
    }

    /** The default's value; "" when there is no default. */
    public String getString(String key) {
        String value = mDefaults.get(key);
        return value != null ? value : "";
    }
}
