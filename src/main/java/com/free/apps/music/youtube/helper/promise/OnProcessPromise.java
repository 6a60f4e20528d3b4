package com.free.apps.music.youtube.helper.promise;

import org.jdeferred.Deferred;

/**
 * Holds an asynchronous task that settles a deferred. PromiseHelper.create injects the deferred
 * before it calls onProcess.
 */
public abstract class OnProcessPromise<D, F, P> {

    private Deferred<D, F, P> promise;

    public abstract void onProcess();

    public final void setDeferred(Deferred<D, F, P> promise) {
        this.promise = promise;
    }

    /**
     * The deferred is only resolved while the isResolved() check is false. Calling resolve before
     * setDeferred throws a NullPointerException.
     */
    public final void resolve(D d) {
        if (!promise.isResolved()) {
            promise.resolve(d);
        }
    }

    /**
     * The deferred is only rejected while the isRejected() check is false.
     */
    public final void reject(F f) {
        if (!promise.isRejected()) {
            promise.reject(f);
        }
    }
}
