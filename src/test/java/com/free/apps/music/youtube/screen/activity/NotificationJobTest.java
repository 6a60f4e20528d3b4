/*
 * Opening a notification whose extra data carries a videoId must get that video played in the
 * floating window. The first open also leaves the video stored in the database, and a second open
 * must play it again. Plays are counted as exact matches of PlayJobTest.play(videoId) in the
 * script log that the ScriptLog shadow collects.
 */
package com.free.apps.music.youtube.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.ui.floatingwindow.PlayJobTest;
import com.free.apps.music.youtube.ui.floatingwindow.PlayerFloatingWindow;
import com.free.apps.music.youtube.ui.webview.AdvanceWebView;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 14: an opened notification with a videoId plays it, from the Data API, then once stored from the database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayJobTest.ScriptLog.class)
public class NotificationJobTest {

    @Test
    public void notificationPlaysItsVideo() throws Exception {
        MainActivity main = (MainActivity) PlayJobTest.launch(true);
        main.notificationOpened(opened("kmTokyoNeon"));
        PlayerFloatingWindow window = PlayJobTest.window();
        // The window must be visible before onPlayerReady is called on its web view, or there is
        // no player to start.
        AppHost.idleUntil(() -> window.getVisibility() == View.VISIBLE);
        ((AdvanceWebView) window.findViewById(R.id.view_webview)).onPlayerReady();
        // Waits until the play script for this id has appeared once in the log.
        AppHost.idleUntil(() -> plays("kmTokyoNeon") == 1);
        assertTrue(AppHost.texts(window.findViewById(R.id.view_layout_controller)).contains("Kumori - Tokyo Neon"));
        // After the first play the video is stored, and the second open relies on that stored
        // copy.
        assertNotNull(DBHelper.getVideoById("kmTokyoNeon"));

        // Opening the same notification again must raise the count to 2, so a repeat is played
        // again rather than ignored.
        main.notificationOpened(opened("kmTokyoNeon"));
        AppHost.idleUntil(() -> plays("kmTokyoNeon") == 2);
        assertEquals(2, plays("kmTokyoNeon"));
    }

    /**
     * Counts exact matches of the play script in the shared static log, so each matching entry in
     * the log is counted.
     */
    private static int plays(String videoId) {
        return Collections.frequency(PlayJobTest.ScriptLog.SCRIPTS, PlayJobTest.play(videoId));
    }

    /**
     * Builds only the notification, its payload and the additionalData object with a single
     * "videoId" key; every other field keeps its default.
     */
    private static OSNotificationOpenResult opened(String videoId) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject().put("videoId", videoId);
        return result;
    }
}
