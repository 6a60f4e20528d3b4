// Stand-in for AppUpdater's enums.UpdateFrom: where the newest version would be looked up.
package com.github.javiersantos.appupdater.enums;

/**
 * Sources of the newest version.
 */
public enum UpdateFrom {
    GOOGLE_PLAY
}
