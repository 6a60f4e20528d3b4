/*
 * Builds jdeferred promises. create hands a fresh Deferred to an OnProcessPromise and runs its
 * onProcess synchronously before returning the promise. parallel combines several promises into
 * one.
 */
package com.free.apps.music.youtube.helper.promise;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

public class PromiseHelper {
    public static <D, F,P> Promise<D, F, P> create(OnProcessPromise<D,F,P> contextPromise) {
        Deferred<D, F, P> deferred = new DeferredObject<>();
        // With a null argument the returned promise never settles.
        if(contextPromise != null) {
            contextPromise.setDeferred(deferred);
            contextPromise.onProcess();
        }
        return deferred.promise();
    }

    public static Promise<MultipleResults, OneReject, MasterProgress> parallel(Promise... promises) {
        return new DefaultDeferredManager().when(promises);
    }
}
