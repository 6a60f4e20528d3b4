// Stand-in for AppUpdater (com.github.javiersantos.appupdater), an app-store check:
// never a newer version.
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

/**
 * Update check: the settings are accepted; start finds no newer version and shows nothing.
 */
public class AppUpdater {
    public AppUpdater(Context context) {
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(int contentResId) {
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    /** The store answers no newer version: nothing is displayed. */
    public void start() {
    }
}
