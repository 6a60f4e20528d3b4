package com.free.apps.music.youtube.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.UIConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the splash takes the offline path (config from the asset), its interstitial stand-in
 * fails and it moves on to the main screen; the like button hides on the Setting tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainScreenWhoseLikeButtonHidesOnSetting() throws Exception {
        // With no network, the splash reads its config from the asset, which is the path this test
        // covers.
        assertFalse(Common.isNetworkAvailable());
        // The splash only opens the next screen from its ad listener; the stand-in ad never loads.
        Activity main = AppHost.launch();
        assertEquals(MainActivity.class, main.getClass());
        assertFalse(UIConfig.isTesting());

        TabLayout tabs = main.findViewById(R.id.view_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Discover", tabs.getTabAt(0).getText());
        assertEquals("Playlist", tabs.getTabAt(1).getText());
        assertEquals("Setting", tabs.getTabAt(2).getText());
        // Discover is the tab selected on start.
        assertEquals(0, tabs.getSelectedTabPosition());

        View like = main.findViewById(R.id.view_fab_like);
        assertEquals(View.VISIBLE, like.getVisibility());
        tabs.getTabAt(2).select();
        // The tab change reaches the like button through the main looper, so the looper is run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, like.getVisibility());
        // Going back to Discover shows the button again, so the hiding follows the tab rather than
        // happening once.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, like.getVisibility());
    }
}
