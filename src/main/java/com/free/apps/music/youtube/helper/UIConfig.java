/*
 * Loads one JSON configuration map into a singleton and serves typed values from it through static
 * getters. init replaces the singleton and returns a promise that resolves once mConfigItems is
 * filled. The map comes from the network when a connection is reported, and otherwise, or on a
 * request error, from the copy saved in preferences or from a bundled asset. Every static getter
 * returns a fixed fallback while the singleton is null. Dotted keys are resolved through nested
 * maps by getConfigWithDeep.
 */
package com.free.apps.music.youtube.helper;

import android.content.Context;

import cyrivik.network.listener.JsonResponseListener;
import cyrivik.network.request.ResponseHeaders;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.free.apps.music.youtube.helper.promise.OnProcessPromise;
import com.free.apps.music.youtube.helper.promise.PromiseHelper;
import com.free.apps.music.youtube.helper.request.HTTPRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jdeferred.Promise;
import org.json.JSONObject;

public class UIConfig {
    private static final String KEY_IS_ENABLE_CARTOON_TAB = "isEnableCartoonTab";
    private String mLangCode = "";
    /**
     * This map is replaced as a whole, never merged. Until the fetch resolves it is empty, so
     * getConfig returns its default.
     */
    private HashMap<String, Object> mConfigItems = new HashMap<>();
    private static UIConfig mUIConfig;
    private static String mPackageName;
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    private UIConfig(String langCode, Context context) {
        mLangCode = langCode;
        mContext = context;
        // Preferences must be ready before fetchConfigFromServer, which reads the saved config
        // straight away.
        PreferencesHelper.init(context);
    }


    /**
     * Only the first optional flag is read. Omitting it means false, which takes the local-only
     * path.
     */
    public static Promise<Boolean, Exception, Void> init(final String packageName, String langCode, final Context context,
                                         final Boolean... isNetworkAvailable) {
        mPackageName = packageName;
        mUIConfig = new UIConfig(langCode, context);
        return mUIConfig
                .fetchConfigFromServer(isNetworkAvailable.length > 0 ? isNetworkAvailable[0] : false);
    }

    private Promise<Boolean, Exception, Void> fetchConfigFromServer(final boolean isNetworkAvailable) {
        return PromiseHelper.create(new OnProcessPromise() {
            @Override
            public void onProcess() {
                // A saved config counts as present unless its string form is the empty JSON object
                // "{}".
                final boolean hasPrefConfig =
                        !PreferencesHelper.getConfig().toString().equals("{}");

                if (isNetworkAvailable) {
                    // The request timeout is 6000 when a saved copy exists and 3000 otherwise.
                    HTTPRequest.get("https://s3-ap-southeast-1.amazonaws.com/uiconfig/" + mPackageName
                                    + ".json", null, hasPrefConfig ? 6000 : 3000,
                            new JsonResponseListener() {
                                @Override
                                public void onSuccess(int statusCode, ResponseHeaders headers,
                                                      JSONObject response) {
                                    // When the target type is Object, Gson parses JSON numbers as
                                    // Double. This is why the numeric getters below cast to double
                                    // or Double.
                                    mConfigItems =
                                            new Gson().fromJson(response.toString(),
                                                    new TypeToken<HashMap<String, Object>>() {
                                                    }.getType());
                                    // The response is stored so that later offline starts, and
                                    // failed requests, can use the saved copy through
                                    // getConfigStringFromLocal.
                                    PreferencesHelper.setConfig(response);

                                    resolve(null);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Each branch of onProcess calls resolve, so callers continue
                                    // even when the download fails. The result value is always
                                    // null.
                                    super.onErrorResponse(error);

                                    Crashlytics.logException(new Exception("Error UIConfig with timeout="
                                            + (hasPrefConfig ? "3000" : "6000"), error));

                                    if (hasPrefConfig) {
                                        Crashlytics.logException(new Exception("Error UIConfig with timeout=3000", error));
                                    } else {
                                        Crashlytics.logException(new Exception(
                                                "Error UIConfig with timeout=6000. Use local config", error));
                                    }

                                    String jsonStr = getConfigStringFromLocal(hasPrefConfig);
                                    mConfigItems = new GsonBuilder().generateNonExecutableJson().create()
                                            .fromJson(jsonStr, new TypeToken<HashMap<String, Object>>() {
                                            }.getType());

                                    resolve(null);
                                }
                            });
                } else {
                    String jsonStr = getConfigStringFromLocal(hasPrefConfig);
                    mConfigItems =
                            new GsonBuilder().generateNonExecutableJson().create().fromJson(jsonStr,
                                    new TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                    resolve(null);
                }

            }
        });

    }

    /**
     * With false, reads ui_config.json from the assets. With true, reads the saved preference and,
     * if it is "{}", recurses once with false to fall back to the asset.
     */
    private String getConfigStringFromLocal(boolean hasPrefConfig) {
        String jsonStr;
        if (!hasPrefConfig) {
            jsonStr = Common.readFileContentFromAssets("", "ui_config.json", mContext);
        } else {
            jsonStr = PreferencesHelper.getConfig().toString();

            if (jsonStr.equals("{}")) {
                // load from asset
                jsonStr = getConfigStringFromLocal(false);
            }
        }
        return jsonStr;
    }

    /**
     * Returns the first optional default, or null, unless the key exists. A key present with a
     * null value yields null rather than the default.
     */
    public Object getConfig(String key, Object... defaultValue) {
        Object value = defaultValue != null && defaultValue.length > 0 ? defaultValue[0] : null;
        if (mConfigItems.containsKey(key)) {
            value = mConfigItems.get(key);
        }

        return value;
    }

    /**
     * Example: "internal_ad.default.enable" splits into three segments. It looks up "internal_ad"
     * at the top level, then "default" inside that map, then "enable". A missing segment or a null
     * result returns the default. Every segment before the last must name a nested map.
     */
    public Object getConfigWithDeep(String key, Object... defaultValues) {
        Object defaultValue = defaultValues != null && defaultValues.length > 0 ? defaultValues[0] : null;
        if (mConfigItems == null) {
            return defaultValue;
        }

        // The dot is escaped because split takes a regular expression.
        String[] paths = key.split("\\.");
        Object result = mConfigItems.containsKey(paths[0]) ? mConfigItems.get(paths[0]) : null;

        if (result != null) {
            for (int i = 1; i < paths.length; i++) {
                LinkedHashMap map = (LinkedHashMap) result;
                if (!map.containsKey(paths[i])) {
                    result = null;
                    break;
                } else {
                    result = map.get(paths[i]);
                }
            }
        }

        return result == null ? defaultValue : result;
    }

    public static boolean isEnableCartoonTab() {
        if (UIConfig.mUIConfig == null) {
            return false;
        }
        return (boolean) mUIConfig.getConfig(KEY_IS_ENABLE_CARTOON_TAB, false);
    }

    public static boolean isEnableInternalAd(String ads) {
        if (UIConfig.mUIConfig == null) {
            return false;
        }

        // Uses the section named by ads if it exists, and otherwise the "default" section. For
        // ads="player", it reads internal_ad.player.enable when internal_ad.player exists, else
        // internal_ad.default.enable.
        String key = "default";
        if (mUIConfig.getConfigWithDeep("internal_ad." + ads) != null) {
            key = ads;
        }
        return (boolean) mUIConfig.getConfigWithDeep("internal_ad." + key + ".enable", false);
    }

    public static String getInternalAdText(String ads) {
        if (UIConfig.mUIConfig == null) {
            return "";
        }

        // Same section choice as isEnableInternalAd, reading the text field.
        String key = "default";
        if (mUIConfig.getConfigWithDeep("internal_ad." + ads) != null) {
            key = ads;
        }
        return (String) mUIConfig.getConfigWithDeep("internal_ad." + key + ".text", "");
    }

    public static String getInternalPackageId(String ads) {
        if (UIConfig.mUIConfig == null) {
            return "";
        }

        // Same section choice as isEnableInternalAd, reading the packageId field.
        String key = "default";
        if (mUIConfig.getConfigWithDeep("internal_ad." + ads) != null) {
            key = ads;
        }
        return (String) mUIConfig.getConfigWithDeep("internal_ad." + key + ".packageId", "");
    }

    public static boolean isNativeAdvanceEnable() {
        return mUIConfig != null && (boolean) mUIConfig.getConfigWithDeep("native_advance.enable", false);
    }

    public static String getNativeAdvanceAdUnitId(int position) {
        if (UIConfig.mUIConfig == null) {
            return "";
        }

        ArrayList<String> listAdUnitId =
                (ArrayList<String>) mUIConfig.getConfigWithDeep("native_advance.ad_unit_id",
                        new ArrayList<String>());
        // A position past the end of the configured list gives an empty id.
        if (position >= listAdUnitId.size()) {
            return "";
        }
        return listAdUnitId.get(position);
    }

    public static boolean isDownloadable(String packageId) {
        if (UIConfig.mUIConfig == null) {
            return false;
        }

        // True only when the "downloadable" list contains this exact package id.
        return ((ArrayList<String>) mUIConfig.getConfig("downloadable", new ArrayList<String>()))
                .contains(packageId);
    }

    public static Double getAdPercentage() {
        if (UIConfig.mUIConfig == null) {
            return Double.valueOf(0.5);
        }

        // ad_percentage is expected as a JSON string and parsed here. For example, "0.3" becomes
        // 0.3.
        return Double.valueOf((String) mUIConfig.getConfig("ad_percentage", "0.5"));
    }

    public static boolean isEnableLikeUsOnFb() {
        return mUIConfig != null && (boolean) mUIConfig.getConfigWithDeep("enable_fb_page", false);
    }

    public static ArrayList<LinkedHashMap<String, String>> getSettingAds() {
        return UIConfig.mUIConfig == null ? new ArrayList<LinkedHashMap<String, String>>() :
                (ArrayList<LinkedHashMap<String, String>>) mUIConfig.getConfigWithDeep("setting_ads", new
                        ArrayList<LinkedHashMap<String, String>>());
    }

    public static int getNumberShowAd() {
        // The stored value arrives as a Double and is rounded, so 2.6 gives 3. The fallback 3.0 is
        // a double so that the cast holds.
        return mUIConfig == null ? 3 :
                (int) Math.round((double) mUIConfig.getConfigWithDeep("number_show_when_download", 3.0));
    }

    public static boolean isTesting() {
        if (mUIConfig == null) {
            return false;
        }
        // intValue truncates, so any stored value from 24.0 up to but not including 25 matches.
        // The default of -1.0 never matches.
        return ((Double) mUIConfig.getConfig("is_testing", -1.0)).intValue() == 24;
    }
}
