/*
 * Starts the second chart video in the floating player through PlayJobTest's helpers, clicks share
 * and reads the next started activity from the application shadow. The chooser must wrap a send
 * intent whose text ends with the video's id parameter and whose subject is the title, and the
 * window must be minimized afterwards.
 */
package com.free.apps.music.youtube.ui.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.free.apps.music.youtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 13: the player's share button minimizes it and sends a chooser with the video's link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayJobTest.ScriptLog.class)
public class ShareJobTest {

    @Test
    public void shareSendsTheLink() throws Exception {
        PlayJobTest.tap(PlayJobTest.openChart(true), 1);
        PlayerFloatingWindow window = PlayJobTest.window();
        window.findViewById(R.id.imageButtonShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=npTidesJune"));
        assertEquals("North Pier - Tides of June", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(window.isMinimize());
    }
}
