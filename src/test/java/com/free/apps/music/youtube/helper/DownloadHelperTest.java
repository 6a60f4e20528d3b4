/*
 * Checks DownloadHelper.getLink against StandInServer after PreferencesHelper is initialised with
 * the context. For one video, the link lookup resolves to three formats in a fixed order. For
 * another, it resolves to an empty list.
 */
package com.free.apps.music.youtube.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.free.apps.music.youtube.helper.youtube.YoutubeHelperTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;
import at.huber.youtubeExtractor.YtFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain app: these parts need none of the app's start-up
public class DownloadHelperTest {

    @Test
    public void linksComeFromTheFormatsLookupWithoutItagMinusOne() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        PreferencesHelper.init(context);

        List<String> links = new ArrayList<>();
        for (YtFile link : YoutubeHelperTest.await(DownloadHelper.getLink(context, "http://youtube.com/watch?v=ldPaperSkys"))) {
            // Each entry is written as "itag ext height". The audio-only 140 m4a format reports
            // height -1.
            links.add(link.getFormat().getItag() + " " + link.getFormat().getExt() + " " + link.getFormat().getHeight());
        }
        // Comparing the whole string checks the order of the formats as well as their content.
        assertEquals("[18 mp4 360, 22 mp4 720, 140 m4a -1]", links.toString());
        // Through await, this id must resolve, not reject, and what it resolves to is empty.
        assertEquals(0, YoutubeHelperTest.await(DownloadHelper.getLink(context, "http://youtube.com/watch?v=pwCupFinal0")).size());
    }
}
