/*
 * Walks the startup permission chain in order. With overlays denied, launch shows a request dialog
 * whose OK opens the overlay settings for this package. Returning with overlays now allowed leads
 * to a storage permission request. Granting storage starts a service with action
 * "FloatingWindowInit". Each stage is reached only through the one before, so the shadow's state
 * is switched just before each result is delivered.
 */
package com.free.apps.music.youtube.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Job 16: overlay permission, then storage permission, then the floating window service init. */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest {

    @Test
    public void overlayThenStorageThenService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before launch so the first dialog shown is the overlay request.
        ShadowSettings.setCanDrawOverlays(false);
        Activity main = AppHost.launch();

        // The dialog leads to the overlay settings screen
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is recognised by its title text compared with the string resource.
        assertEquals(main.getString(R.string.text_request_permission),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The settings screen must be opened for this app's own package Uri.
        assertEquals("package:" + main.getPackageName(), overlay.getDataString());

        // Back from there with the overlay allowed: storage is requested
        ShadowSettings.setCanDrawOverlays(true);
        // Overlays are allowed just before the result comes back, so the result handler sees them
        // granted and moves on to storage.
        shadowOf(main).receiveResult(overlay, Activity.RESULT_OK, null);
        AppHost.idle(100);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only the first permission of the last request is checked.
        assertEquals(storage[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Storage granted: the service is told to set up the floating window
        shadowOf(app).clearStartedServices();
        // Started services were cleared just above, so the service checked below can only have
        // been started by this grant.
        shadowOf(app).grantPermissions(storage);
        // The permission result is delivered by a direct call with the activity's request code,
        // after the shadow grant.
        main.onRequestPermissionsResult(MainActivity.REQUEST_RESPONSE_CODE, storage,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("FloatingWindowInit", shadowOf(app).getNextStartedService().getAction());
    }
}
