package com.free.apps.music.youtube.helper.promise;

import org.a.b_2;

/**
 * Holds an asynchronous task that settles a deferred. PromiseHelper.create injects the deferred
 * before it calls onProcess.
 */
public abstract class OnProcessPromise<D, F, P> {

    private b_2<D, F, P> promise;

    public abstract void onProcess();

    public final void setDeferred(b_2<D, F, P> promise) {
        this.promise = promise;
    }

    /**
     * The deferred is only resolved while the b() check is false. Calling resolve before
     * setDeferred throws a NullPointerException.
     */
    public final void resolve(D d) {
        if (!promise.b()) {
            promise.a(d);
        }
    }

    /**
     * The deferred is only rejected while the c() check is false.
     */
    public final void reject(F f) {
        if (!promise.c()) {
            promise.b(f);
        }
    }
}
