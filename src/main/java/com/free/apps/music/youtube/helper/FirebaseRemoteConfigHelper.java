/*
 * Wraps Firebase Remote Config. init sets defaults from an XML resource and starts one fetch. Each
 * getter answers from the config only after that fetch has completed, and falls back to false or
 * "" before then or on any error. The internal-ad getters each parse the "internal_ad" string as a
 * JSON object and read one field from it.
 */
package com.free.apps.music.youtube.helper;

import android.util.Log;

import com.free.apps.music.youtube.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONObject;

public class FirebaseRemoteConfigHelper {
    private static final String KEY_IS_ENABLE_CARTOON_TAB = "isEnableCartoonTab";

    /**
     * Set true in the completion listener whether the fetch succeeded or failed, because
     * activateFetched runs in either case.
     */
    private static boolean isConfigInit = false;
    private static FirebaseRemoteConfig mConfig;

    public static void init() {
        try {
            // Once the instance exists, further init calls do nothing.
            if (mConfig == null) {
                mConfig = FirebaseRemoteConfig.getInstance();

                // Define default config values. Defaults are used when fetched config values are not
                // available. Eg: if an error occurred fetching values from the server.
                mConfig.setDefaults(R.xml.remote_config_default_value);

                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build();
                mConfig.setConfigSettings(configSettings);
                /**
                 * Fetch remote config.
                 * Once the fetch completes the fetched values are activated.
                 */
                mConfig.fetch(3600L)
                        .addOnCompleteListener(task -> {
                            mConfig.activateFetched();
                            isConfigInit = true;
                        });
            }
        } catch (Exception ex) {
            Log.e("RemoteConfigError", ex.getMessage());
            ex.printStackTrace();
            isConfigInit = false;
        }
    }

    public static boolean isConfigInit() {
        return isConfigInit;
    }

    public static boolean isEnableCartoonTab() {
        // Returns false until the fetch completes, even if a default value exists.
        return isConfigInit() ? mConfig.getBoolean(KEY_IS_ENABLE_CARTOON_TAB) : false;
    }

    public static boolean isEnableInternalAd() {
        try {
            if (isConfigInit()) {
                JSONObject internalAd = getJSONObject("internal_ad");

                // A missing "enable" key throws JSONException, which is caught below and reported
                // as false.
                return internalAd.getBoolean("enable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String getInternalAdText() {
        try {
            if (isConfigInit()) {
                JSONObject internalAd = getJSONObject("internal_ad");

                return internalAd.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getInternalPackageId() {
        try {
            if (isConfigInit()) {
                JSONObject internalAd = getJSONObject("internal_ad");

                return internalAd.getString("packageId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static JSONObject getJSONObject(String key) {
        try {
            // A missing or malformed value yields an empty object, which makes the callers' field
            // reads throw and fall back to their defaults.
            return new JSONObject(mConfig.getString(key));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }
}
