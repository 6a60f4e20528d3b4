// Stands in for Realm's io.realm.Sort (Realm is native code and cannot run here).
package io.realm;

/**
 * Sort direction for {@link RealmResults#sort(String, Sort)} and {@link RealmList#sort(String, Sort)}.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
