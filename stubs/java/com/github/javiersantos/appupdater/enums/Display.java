// Stand-in for AppUpdater's enums.Display: how an available update would be shown.
package com.github.javiersantos.appupdater.enums;

/**
 * Ways of showing an available update.
 */
public enum Display {
    DIALOG
}
