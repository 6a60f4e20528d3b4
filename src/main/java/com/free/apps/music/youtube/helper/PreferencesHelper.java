/*
 * Static access to one private SharedPreferences file, opened by init and used for recent search
 * keywords, a cached JSON config and typed values. Most methods return defaults or do nothing
 * until init has run. The two search-keyword methods instead need init first, or they throw
 * NullPointerException.
 */
package com.free.apps.music.youtube.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArraySet;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PreferencesHelper {
    public static final String SHARED_PREFS_NAME = "sharedPrefs";
    public static final String SHARED_PREFS_KEY_CONFIG = "config";
    public static final String SHARED_PREFS_LOCALE = "locale";
    public static final String SHARED_PREFS_SEARCH = "searchKeyword";
    public static final String SHARED_PREFS_LANGUAGE = "language";
    /**
     * Also used by Common.getGottenDeviceLocation, but against a different file named "settings".
     */
    public static final String SHARED_PREFS_DEVICE_LOCATION = "deviceLocation";

    private static SharedPreferences mSharedPreferences;

    public static void init(Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static Set<String> getSearchRecentKeyword() {
        // The stored set has no order, so keywords don't come back in the order they were added.
        // Duplicates collapse into one.
        return mSharedPreferences.getStringSet(SHARED_PREFS_SEARCH, new ArraySet<>());
    }

    public static void setSearchRecentKeyword(String keyword) {
        Set<String> recentKeywords = mSharedPreferences.getStringSet(SHARED_PREFS_SEARCH, new ArraySet<>());

        // Copied into a new set before saving, since the set that getStringSet returns must not be
        // changed.
        HashSet<String> newKeywords = new HashSet<>(recentKeywords);
        newKeywords.add(keyword);

        mSharedPreferences.edit().putStringSet(SHARED_PREFS_SEARCH, newKeywords).apply();
    }

    public static void setConfig(JSONObject data) {
        if (mSharedPreferences == null) {
            return;
        }

        mSharedPreferences.edit().putString(SHARED_PREFS_KEY_CONFIG, data.toString()).apply();
    }

    public static JSONObject getConfig() {
        if (mSharedPreferences == null) {
            return new JSONObject();
        }

        try {
            // The "{}" default makes a missing config parse to an empty object. A corrupt string
            // also ends as an empty object.
            String str = mSharedPreferences.getString(SHARED_PREFS_KEY_CONFIG, "{}");
            return new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    /**
     * Chooses the editor setter by runtime type. Any other type, including null, is skipped, but
     * apply still runs.
     */
    public static void set(String key, Object value) {
        if (mSharedPreferences == null) {
            return;
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }

        editor.apply();
    }

    /**
     * Returns defValue when init hasn't run or the key is missing. Otherwise it reads the raw
     * value from getAll and casts it unchecked, so the stored type must match T. For example,
     * get("downloadCount", 0) returns the Integer stored by set. A mismatch surfaces as
     * ClassCastException at the caller's assignment, not here.
     */
    public static <T> T get(String key, T defValue) {
        if (mSharedPreferences == null) {
            return defValue;
        }

        if (!mSharedPreferences.contains(key)) {
            return defValue;
        }

        Map<String, ?> keys = mSharedPreferences.getAll();
        return (T) keys.get(key);
    }
}
