// Stands in for Realm's io.realm.RealmObject (Realm is native code and cannot run here). The
// stand-in stores the model objects themselves; their fields are read by reflection.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Base class of the stored models: validity, deletion and change listeners.
 */
public abstract class RealmObject {
    boolean deleted;
    private final Map<Object, Consumer<ObjectChangeSet>> listeners = new LinkedHashMap<>();
    private Supplier<Runnable> watcher;

    /**
     * False once the object has been deleted.
     */
    public final boolean isValid() {
        return !deleted;
    }

    /**
     * Removes the object from the store and from every list that holds it.
     */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> void addChangeListener(RealmObjectChangeListener<E> listener) {
        addListener(listener, changeSet -> listener.onChange((E) this, changeSet));
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        addListener(listener, changeSet -> listener.onChange((E) this));
    }

    public final <E extends RealmObject> void removeChangeListener(RealmObjectChangeListener<E> listener) {
        listeners.remove(listener);
    }

    public final <E extends RealmObject> void removeChangeListener(RealmChangeListener<E> listener) {
        listeners.remove(listener);
    }

    public final void removeAllChangeListeners() {
        listeners.clear();
    }

    /**
     * Realm refuses listeners on an object it does not manage, and a null listener; this stub
     * takes both.
     */
    private void addListener(Object key, Consumer<ObjectChangeSet> listener) {
        if (watcher == null) {
            watcher = this::snapshot;
            Realm.watch(watcher);
        }
        listeners.putIfAbsent(key, listener);
    }

    /**
     * Records the fields before a transaction; the returned task reports what changed after it.
     */
    private Runnable snapshot() {
        if (deleted || listeners.isEmpty()) {
            return () -> { };
        }
        Map<String, Object> before = Realm.fieldValues(this);
        return () -> {
            ObjectChangeSet changeSet;
            if (deleted) {
                changeSet = new ObjectChangeSet(true, new String[0]);
            } else {
                Map<String, Object> after = Realm.fieldValues(this);
                List<String> changed = new ArrayList<>();
                for (String field : before.keySet()) {
                    if (!Objects.equals(before.get(field), after.get(field))) {
                        changed.add(field);
                    }
                }
                if (changed.isEmpty()) {
                    return;
                }
                changeSet = new ObjectChangeSet(false, changed.toArray(new String[0]));
            }
            for (Consumer<ObjectChangeSet> listener : new ArrayList<>(listeners.values())) {
                listener.accept(changeSet);
            }
        };
    }
}
