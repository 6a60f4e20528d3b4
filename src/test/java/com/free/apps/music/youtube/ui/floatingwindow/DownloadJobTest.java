/*
 * Checks the floating player's download button, using PlayJobTest's helpers to launch with overlay
 * permission and start the first chart video. The test opens the formats popup, picks a row and
 * reads the shadow DownloadManager, then denies storage permission and checks that a pick queues
 * nothing, and last relaunches under a French locale where the button is gone. showFormats takes
 * the list from the newest window, so it relies on the popup being the last view added to the
 * window manager.
 */
package com.free.apps.music.youtube.ui.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the player's download button lists the video's formats; a pick queues a download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayJobTest.ScriptLog.class)
public class DownloadJobTest {

    @Test
    public void downloadListsFormatsAndQueuesThePick() throws Exception {
        PlayJobTest.tap(PlayJobTest.openChart(true), 0);
        View download = PlayJobTest.window().findViewById(R.id.imageButtonDownload);
        assertEquals(View.VISIBLE, download.getVisibility());
        ListView formats = showFormats(download);
        assertEquals(List.of("Download", "Download 360", "Download 720", "Download Audio"), AppHost.texts(formats.getRootView()));
        // Row 1 is picked; the queued request is checked only by the file name its destination
        // ends with.
        formats.getChildAt(1).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertTrue(shadowOf(downloads.getRequest(0)).getDestination().toString().endsWith("/Lumen Drift - Paper Skies.mp4"));

        // With storage denied after the first request, the second pick must show the toast and
        // leave the request count at 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        showFormats(download).getChildAt(0).performClick();
        assertEquals("Permission denied. Cannot download, please open setting and grant permission", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());

        // Offered only where ui_config.json lists the system country (us, not fr)
        Locale country = Locale.getDefault();
        // The default locale is swapped and put back in finally, so later tests keep the original
        // country.
        Locale.setDefault(Locale.FRANCE);
        try {
            PlayJobTest.launch(true);
            assertEquals(View.GONE, PlayJobTest.window().findViewById(R.id.imageButtonDownload).getVisibility());
        } finally {
            Locale.setDefault(country);
        }
    }

    /** Taps the button and waits for the popup's list of formats. */
    private static ListView showFormats(View download) throws InterruptedException {
        download.performClick();
        List<View> views = PlayJobTest.windows();
        ListView formats = views.get(views.size() - 1).findViewById(R.id.listItem);
        // The list can be empty right after the click, so this waits until rows are laid out.
        AppHost.idleUntil(() -> formats.getChildCount() > 0);
        return formats;
    }
}
