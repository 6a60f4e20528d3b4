/*
 * Checks Common's plain helpers under a bare Application. These cover duration strings turned into
 * clock text, millisecond and clock conversions in both directions, the gradient drawn over an
 * icon bitmap, and resolving a notification's video id that the catalogue lacks. The last test
 * first starts StandInServer and initialises YoutubeHelper and DBHelper.
 */
package com.free.apps.music.youtube.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelper;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // plain functions: none of the app's start-up
public class CommonTest {

    @Test
    public void parsesYoutubeDurationsFillingMissingUnits() {
        // Hours appear only when present, and minutes and seconds are always two digits. Missing
        // units count as zero, so "PT3M" gives "03:00" and "PT1H5S" gives "01:00:05".
        assertEquals("01:02:03", Common.parseYoutubeDuration("PT1H2M3S"));
        assertEquals("04:05", Common.parseYoutubeDuration("PT4M5S"));
        assertEquals("00:45", Common.parseYoutubeDuration("PT45S"));
        assertEquals("03:00", Common.parseYoutubeDuration("PT3M"));
        assertEquals("02:00:00", Common.parseYoutubeDuration("PT2H"));
        assertEquals("01:00:05", Common.parseYoutubeDuration("PT1H5S"));
        // A day part folds into the hours: 1 day plus 2 h gives 26 hours.
        assertEquals("26:03:04", Common.parseYoutubeDuration("P1DT2H3M4S"));
        // A zero-length duration with no time part still gives "00:00".
        assertEquals("00:00", Common.parseYoutubeDuration("P0D"));
    }

    @Test
    public void formatsAndReadsTimes() {
        // 3723000 ms is 1 h 2 min 3 s. The hours field appears once the value reaches an hour.
        assertEquals("01:02:03", Common.parseMillisecondToTime(3723000));
        assertEquals("10:00:00", Common.parseMillisecondToTime(36000000));
        // Fractions of a second are dropped, not rounded: 65999 ms is 65 s, which gives "01:05".
        // Likewise 999 ms gives "00:00".
        assertEquals("01:05", Common.parseMillisecondToTime(65999));
        assertEquals("00:00", Common.parseMillisecondToTime(999));

        // Reading accepts one to three colon-separated fields, with seconds last, and single-digit
        // fields are allowed. So "7" is 7000 ms and "1:02:03" is 3723000 ms.
        assertEquals(3723000, Common.getMillisecondsFromTime("1:02:03"));
        assertEquals(123000, Common.getMillisecondsFromTime("02:03"));
        assertEquals(7000, Common.getMillisecondsFromTime("7"));
    }

    /**
     * Native graphics mode makes drawing really change the bitmap's pixels, so getPixel reads the
     * painted colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gradientFillsTheIconShape() {
        // A 4x4 bitmap filled with opaque white, so the icon's shape covers every pixel, including
        // (0, 0).
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.WHITE);
        int pixel = Common.addGradient(icon, 0).getPixel(0, 0);
        // Opaque and gradient-coloured (both ends have red 0xf0), not left transparent
        assertEquals(255, Color.alpha(pixel));
        assertEquals(0xf0, Color.red(pixel));
    }

    @Test
    public void notificationVideoMissingFromTheCatalogueResolvesNull() throws Exception {
        StandInServer.start();
        YoutubeHelper.init();
        DBHelper.init(RuntimeEnvironment.getApplication());
        // await asserts that the promise resolved rather than rejected. An id missing from the
        // catalogue therefore has to resolve to null.
        assertNull(YoutubeHelperTest.await(Common.getVideoFromNotificationById("noSuchVideo")));
    }
}
