// Stand-in for Google Play services' tasks.OnCompleteListener: told when a task completes.
package com.google.android.gms.tasks;

/**
 * Called once the task has completed, whatever its outcome.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
