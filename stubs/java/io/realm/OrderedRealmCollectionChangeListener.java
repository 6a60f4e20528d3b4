// Stands in for Realm's io.realm.OrderedRealmCollectionChangeListener (Realm is native code and
// cannot run here).
package io.realm;

/**
 * Called after a transaction that inserted, removed or moved items of the watched list or results.
 */
public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
