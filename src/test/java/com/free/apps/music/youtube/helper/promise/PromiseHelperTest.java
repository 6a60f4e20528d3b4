/*
 * Checks that a promise from PromiseHelper.create settles only once. Inside onProcess, a second
 * resolve or reject is ignored, so done and fail each receive only the first value. Both settle
 * before the callbacks are checked, since the lists are read right after registering them.
 */
package com.free.apps.music.youtube.helper.promise;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromiseHelperTest {

    @Test
    public void resolvesOnceWithTheFirstValue() {
        List<String> done = new ArrayList<>();
        PromiseHelper.create(new OnProcessPromise<String, Exception, Void>() {
            @Override
            public void onProcess() {
                resolve("first");
                resolve("second");
            }
        }).done(done::add);
        assertEquals(Arrays.asList("first"), done);
    }

    @Test
    public void rejectsOnceWithTheFirstReason() {
        List<String> failed = new ArrayList<>();
        PromiseHelper.create(new OnProcessPromise<String, String, Void>() {
            @Override
            public void onProcess() {
                reject("first");
                reject("second");
            }
        }).fail(failed::add);
        assertEquals(Arrays.asList("first"), failed);
    }
}
