/*
 * Uses the Setting tab's rows the way a user would. Both permissions are granted before launch, so
 * launch starts the floating window service at once. That service is then built from its Intent so
 * that its player view exists. The checks cover the version row and the hidden like-us row, Rate
 * opening the store, the window size reaching the minimized player's width, and the language
 * choice restarting the app in Vietnamese. The helpers pick a list entry in a setting's dialog,
 * read the "settings" preferences and find the player among the service's windows.
 */
package com.free.apps.music.youtube.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.screen.activity.SplashScreenActivity;
import com.free.apps.music.youtube.ui.floatingwindow.FloatingWindowService;
import com.free.apps.music.youtube.ui.floatingwindow.PlayerFloatingWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** Job 11: the Setting tab's rows as a user uses them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void settingRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions already granted, launch goes straight to starting the service.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppHost.launch();
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals("FloatingWindowInit", init.getAction());
        // Building and starting the service from the recorded Intent creates the player window
        // that findPlayer looks up.
        FloatingWindowService service = Robolectric.buildService(FloatingWindowService.class, init)
                .create().startCommand(0, 1).get();
        AppHost.selectTab(main, 2);
        AppHost.idle(300);

        // Version, scrolled to, shows the manifest's versionName; like-us and setting ads are off in the config
        View rate = main.findViewById(R.id.view_rate_app);
        // The rate row must show some text on screen.
        assertTrue(AppHost.textsOnScreen(rate).size() > 0);
        View version = main.findViewById(R.id.view_setting_version);
        // The version row is scrolled into view first, since textsOnScreen only counts what is
        // visible.
        version.requestRectangleOnScreen(new Rect(0, 0, version.getWidth(), version.getHeight()), true);
        assertTrue(AppHost.textsOnScreen(version).contains("1.0"));
        assertEquals(View.GONE, main.findViewById(R.id.view_like_us).getVisibility());
        // The rows' parent holds six children while like-us is hidden.
        assertEquals(6, ((ViewGroup) rate.getParent()).getChildCount());

        // Rate opens the store
        rate.performClick();
        // Rate opens the store page for this package.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());

        // Window size "Large": stored, and the minimized player takes it
        View player = findPlayer(service);
        // Back on the player is pressed first, so the new size is checked on the minimized player.
        player.findViewById(R.id.view_back_button).performClick();
        // Entry 2 is "Large", and its index is what gets stored.
        pick(main.findViewById(R.id.view_setting_floating_windows_size), 2);
        assertEquals(2, prefs(main).getInt("floatingWindowSize", -1));
        // The expected width comes from the large minimize dimension, converted to whole pixels.
        int width = (int) app.getResources().getDimension(R.dimen.dimen_minimize_width_large);
        assertEquals(width, player.findViewById(R.id.view_container).getLayoutParams().width);
        // Both the inner container and the window's own layout parameters must take the width.
        assertEquals(width, ((WindowManager.LayoutParams) player.getLayoutParams()).width);

        // Language "Tiếng Việt": stored, and the app restarts into the launcher in Vietnamese
        pick(main.findViewById(R.id.view_setting_language), 5);
        assertEquals("vi", prefs(main).getString("language", null));
        // Choosing a language finishes the current activity and starts the splash screen.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, restart).setup().get();
        // The splash screen built from the restart Intent must run with the Vietnamese locale.
        assertEquals("vi", splash.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Opens the setting's dialog and clicks list entry `item`, passing it as both the position and
     * the id.
     */
    private static void pick(View setting, int item) throws Exception {
        setting.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        AppHost.idle(200);
    }

    /**
     * Every setting read here lives in the private "settings" preferences.
     */
    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Finds the player among the views added through the service's window manager shadow; get()
     * fails if there is none.
     */
    private static View findPlayer(FloatingWindowService service) {
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews().stream().filter(v -> v instanceof PlayerFloatingWindow).findFirst().get();
    }
}
