package com.free.apps.music.youtube.ui.toptracks;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Plays reported to the stand-in top-tracks service come back ranked. The lang codes are this
 * test's own, since the server keeps plays per lang for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalTopTrackHelperTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare(); // before the helper class loads: it reads tracks.url once
        YoutubeHelper.init();
    }

    /**
     * Waits until the callback has delivered a list, then requires exactly one delivery, so a
     * helper that answered twice fails here.
     */
    private static List<VideoContent> topTracks(int limit) throws InterruptedException {
        List<List<VideoContent>> received = new ArrayList<>();
        LocalTopTrackHelper.getTopTrackOfWeek(limit, received::add);
        AppHost.idleUntil(() -> !received.isEmpty());
        assertEquals(1, received.size());
        return received.get(0);
    }

    private static void play(String id, int times) {
        for (int i = 0; i < times; i++) {
            LocalTopTrackHelper.increaseTopTrackCount(new VideoContent(id, "thumb", "3:00", id), 0);
        }
    }

    @Test
    public void playsComeBackMostPlayedFirstLimited() throws Exception {
        LocalTopTrackHelper.init("zz-toptest");
        play("npCopperMoo", 1);
        play("ldPaperSkys", 3);
        play("voSummerRai", 2);
        // Gives the play reports time to finish before the ranking is asked for; a ranking asked
        // too early can miss counts.
        AppHost.idle(1000);

        // Three tracks were played 3, 2 and 1 times, so a limit of 2 must drop the once-played
        // one.
        List<VideoContent> top = topTracks(2);
        assertEquals(2, top.size());
        assertEquals("ldPaperSkys", top.get(0).getContentVideoId());
        // The title comes back from the service, not from play, which sent the id as the title.
        assertEquals("Lumen Drift - Paper Skies", top.get(0).getContentVideoTitle());
        assertEquals("voSummerRai", top.get(1).getContentVideoId());
    }

    @Test
    public void failedRequestGivesEmptyList() throws Exception {
        // The lang ends the query early ('#'), so the server gets a limit it cannot read and answers 500.
        LocalTopTrackHelper.init("zz-toptest&pagination[limit]=none#");
        assertEquals(Arrays.asList(), topTracks(5));
    }
}
