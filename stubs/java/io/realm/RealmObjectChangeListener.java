// Stands in for Realm's io.realm.RealmObjectChangeListener (Realm is native code and cannot run here).
package io.realm;

/**
 * Called after a transaction that deleted the watched object or changed its fields.
 */
public interface RealmObjectChangeListener<T> {
    void onChange(T t, ObjectChangeSet changeSet);
}
