/*
 * Two ObservableRX classes, one in helper and one in helper.reactive, each keep their own consumer
 * per id. Notifying id 1 reaches only the consumer registered under 1 in that same class.
 * Notifying id 2, which has no consumer, delivers nothing and throws nothing.
 */
package com.free.apps.music.youtube.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain app: these parts need none of the app's start-up
public class ObservableRXTest {

    @Test
    public void deliversToTheConsumerOfTheIdOnly() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        ObservableRX.<String>addObservable(1, first::add);
        com.free.apps.music.youtube.helper.reactive.ObservableRX.<String>addObservable(1, second::add);

        ObservableRX.notify(1, "a");
        ObservableRX.notify(2, "ignored");
        // The same id 1 in the other class delivers "b" only to second, so the two classes share
        // no registrations.
        com.free.apps.music.youtube.helper.reactive.ObservableRX.notify(1, "b");
        com.free.apps.music.youtube.helper.reactive.ObservableRX.notify(2, "ignored");

        assertEquals(Arrays.asList("a"), first);
        assertEquals(Arrays.asList("b"), second);
    }
}
