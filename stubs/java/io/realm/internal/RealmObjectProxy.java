// Stands in for Realm's io.realm.internal.RealmObjectProxy (Realm is native code and cannot run
// here). The stand-in stores the model objects themselves, so no object implements it.
package io.realm.internal;

/**
 * Implemented by the proxy classes Realm generates for managed objects.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
