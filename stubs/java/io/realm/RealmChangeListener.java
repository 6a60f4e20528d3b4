// Stands in for Realm's io.realm.RealmChangeListener (Realm is native code and cannot run here).
package io.realm;

/**
 * Called after a transaction that changed the watched object, list or results.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
