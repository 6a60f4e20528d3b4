// Stand-in for Google Play services' tasks.Task: here only a task that has already completed.
package com.google.android.gms.tasks;

/**
 * A task that is complete from the start, so a completion listener runs at once.
 */
public class Task<TResult> {
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Runs the listener synchronously here; Play services calls it later on the main thread.
        listener.onComplete(this);
        return this;
    }
}
