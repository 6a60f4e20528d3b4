/*
 * Runs UIConfig and PreferencesHelper with no stored config. init called this way settles before
 * it returns. The first test reads the loaded instance through reflection to check dotted-path
 * lookups, then checks the static ad and download getters. The second test stores a config and a
 * recent keyword side by side, checks that neither overwrites the other, and then empties the
 * stored config.
 */
package com.free.apps.music.youtube.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;

/**
 * UIConfig offline: no stored config, so it reads the shipped assets/ui_config.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // UIConfig needs only a Context
public class UIConfigTest {

    @Test
    public void readsTheShippedAssetOffline() throws Exception {
        // The flag is an array so the lambda can write to it. The assertion below only passes if
        // done ran before init returned.
        boolean[] resolved = {false};
        UIConfig.init("pkg", "", RuntimeEnvironment.getApplication(), false).done(result -> resolved[0] = true);
        assertTrue(resolved[0]);

        // The instance the static getters read; callers never hold it.
        Field field = UIConfig.class.getDeclaredField("mUIConfig");
        field.setAccessible(true);
        UIConfig config = (UIConfig) field.get(null);
        // Dotted keys walk nested JSON objects. The stored false wins over the default true.
        assertEquals(false, config.getConfigWithDeep("internal_ad.default.enable", true));
        // A key missing at any depth returns the given default instead of failing.
        assertEquals("none", config.getConfigWithDeep("internal_ad.missing.enable", "none"));
        assertEquals("none", config.getConfigWithDeep("missing", "none"));

        assertFalse(UIConfig.isTesting());
        assertEquals(0.5, UIConfig.getAdPercentage(), 0);
        assertEquals(3, UIConfig.getNumberShowAd());
        // Whether downloads are allowed depends on the country code: "us" is allowed and "fr" is
        // not.
        assertTrue(UIConfig.isDownloadable("us"));
        assertFalse(UIConfig.isDownloadable("fr"));
    }

    @Test
    public void storedConfigAndRecentSearchKeywordsKeepApart() throws Exception {
        PreferencesHelper.init(RuntimeEnvironment.getApplication());
        PreferencesHelper.setConfig(new JSONObject("{\"number_show_ad\":3}"));
        PreferencesHelper.setSearchRecentKeyword("lofi");
        // The keyword is read back as a set holding just "lofi", with the config also stored
        // alongside it.
        assertEquals(Collections.singleton("lofi"), PreferencesHelper.getSearchRecentKeyword());
        assertEquals(3, PreferencesHelper.getConfig().getInt("number_show_ad"));
        PreferencesHelper.setConfig(new JSONObject()); // no stored config again for the other tests
    }
}
