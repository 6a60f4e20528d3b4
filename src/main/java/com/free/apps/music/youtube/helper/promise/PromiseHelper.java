package com.free.apps.music.youtube.helper.promise;

import org.a.a.d_2;
import org.a.b.c_2;
import org.a.b.e_2;
import org.a.b_2;
import org.a.j;

public class PromiseHelper {
    /**
     * onProcess runs synchronously inside create. With a null contextPromise, the returned promise
     * is never settled by this method.
     */
    public static <D, F,P> j<D, F, P> create(OnProcessPromise<D,F,P> contextPromise) {
        b_2<D, F, P> deferred = new d_2<>();
        if(contextPromise != null) {
            contextPromise.setDeferred(deferred);
            contextPromise.onProcess();
        }
        return deferred.a();
    }

    /**
     * Combines the given promises into one promise.
     */
    public static j<c_2, e_2, org.a.b.b_2> parallel(j... promises) {
        return new org.a.a.c_2().a(promises);
    }
}
