// Stands in for Realm's io.realm.ObjectChangeSet (Realm is native code and cannot run here).
package io.realm;

import java.util.Arrays;

/**
 * What a transaction did to one object: deleted it, or changed some of its fields.
 */
public class ObjectChangeSet {
    private final boolean deleted;
    private final String[] changedFields;

    ObjectChangeSet(boolean deleted, String[] changedFields) {
        this.deleted = deleted;
        this.changedFields = changedFields;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * A list field counts as changed when its contents or their order changed.
     */
    public boolean isFieldChanged(String fieldName) {
        return Arrays.asList(changedFields).contains(fieldName);
    }
}
