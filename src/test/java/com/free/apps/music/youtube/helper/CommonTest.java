package com.free.apps.music.youtube.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // plain functions: none of the app's start-up
public class CommonTest {

    @Test
    public void parsesYoutubeDurationsFillingMissingUnits() {
        assertEquals("01:02:03", Common.parseYoutubeDuration("PT1H2M3S"));
        assertEquals("04:05", Common.parseYoutubeDuration("PT4M5S"));
        assertEquals("00:45", Common.parseYoutubeDuration("PT45S"));
        assertEquals("03:00", Common.parseYoutubeDuration("PT3M"));
        assertEquals("02:00:00", Common.parseYoutubeDuration("PT2H"));
        assertEquals("01:00:05", Common.parseYoutubeDuration("PT1H5S"));
        assertEquals("26:03:04", Common.parseYoutubeDuration("P1DT2H3M4S"));
        assertEquals("00:00", Common.parseYoutubeDuration("P0D"));
    }

    @Test
    public void formatsAndReadsTimes() {
        assertEquals("01:02:03", Common.parseMillisecondToTime(3723000));
        assertEquals("10:00:00", Common.parseMillisecondToTime(36000000));
        assertEquals("01:05", Common.parseMillisecondToTime(65999));
        assertEquals("00:00", Common.parseMillisecondToTime(999));

        assertEquals(3723000, Common.getMillisecondsFromTime("1:02:03"));
        assertEquals(123000, Common.getMillisecondsFromTime("02:03"));
        assertEquals(7000, Common.getMillisecondsFromTime("7"));
    }
}
