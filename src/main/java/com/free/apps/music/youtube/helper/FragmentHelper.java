/*
 * Keeps one FragmentManager and container id set by init, then adds and removes fragments. Each
 * fragment and its back stack entry are tagged with the fragment's class name. Both operations are
 * skipped when init hasn't run or the manager's state is already saved. isTransactionCompleted
 * reports false only while a call is mid-transaction.
 */
package com.free.apps.music.youtube.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentHelper {
    private static FragmentManager mFragmentManager;
    private static int mFragmentContainerId;
    private static boolean isTransactionCompleted = true;

    public static void init(FragmentManager fragmentManager, int fragmentContainerId){
        mFragmentManager = fragmentManager;
        mFragmentContainerId = fragmentContainerId;
    }

    public static void addFragment(Fragment fragment){
        if (mFragmentManager != null && !mFragmentManager.isStateSaved()) {
            isTransactionCompleted = false;
            mFragmentManager.beginTransaction()
                    .add(mFragmentContainerId, fragment, fragment.getClass().toString())
                    .addToBackStack(fragment.getClass().toString())
                    .commit();
            // Runs the commit at once, so the fragment is attached when this method returns. Two
            // fragments of the same class share one tag.
            mFragmentManager.executePendingTransactions();
            isTransactionCompleted = true;
        }
    }

    public static void removeFragment(Fragment fragment){
        if (mFragmentManager != null && !mFragmentManager.isStateSaved()) {
            // Lookup is by class tag, so removal goes ahead if any fragment of that class is
            // present, not necessarily this instance.
            if (mFragmentManager.findFragmentByTag(fragment.getClass().toString()) == null) {
                return;
            }
            isTransactionCompleted = false;
            mFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit();
            // Pops the newest back stack entry at once, which may not be the one added for this
            // fragment.
            mFragmentManager.popBackStackImmediate();
            isTransactionCompleted = true;
        }
    }

    public static boolean isTransactionCompleted() {
        return isTransactionCompleted;
    }
}
