// Stands in for Realm's io.realm.RealmList (Realm is native code and cannot run here).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * An ordered list field of a stored object. Lists made by {@link Realm#createObject} belong to that
 * object and are valid while it is.
 */
public class RealmList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    private final RealmObject owner;
    private final List<Consumer<OrderedCollectionChangeSet>> listeners = new ArrayList<>();
    private Supplier<Runnable> watcher;

    public RealmList() {
        this(null);
    }

    RealmList(RealmObject owner) {
        this.owner = owner;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, object);
    }

    @Override
    public void add(int location, E object) {
        items.add(location, object);
    }

    @Override
    public E remove(int location) {
        return items.remove(location);
    }

    /**
     * Takes the item out of oldPos and puts it back at newPos; both must be inside the list.
     */
    public void move(int oldPos, int newPos) {
        if (newPos < 0 || newPos >= items.size()) {
            throw new IndexOutOfBoundsException("Invalid index " + newPos + ", size is " + items.size());
        }
        items.add(newPos, items.remove(oldPos));
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    /**
     * Live results over this list, sorted by the field.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        // Realm throws when sorting a list it does not manage; this stub sorts any list.
        return new RealmResults<>(() -> new ArrayList<>(items), fieldName, sortOrder);
    }

    public boolean isValid() {
        return owner == null || owner.isValid();
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        addListener(changeSet -> listener.onChange(this, changeSet));
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        addListener(changeSet -> listener.onChange(this));
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /**
     * Realm ignores a listener that is already added; here a repeat is kept and called twice per
     * change.
     */
    private void addListener(Consumer<OrderedCollectionChangeSet> listener) {
        if (watcher == null) {
            watcher = this::snapshot;
            Realm.watch(watcher);
        }
        listeners.add(listener);
    }

    /**
     * Records the contents before a transaction; the returned task reports what changed after it.
     */
    private Runnable snapshot() {
        if (listeners.isEmpty()) {
            return () -> { };
        }
        List<E> before = new ArrayList<>(items);
        return () -> {
            OrderedCollectionChangeSet changeSet = OrderedCollectionChangeSet.between(before, items);
            if (!changeSet.isEmpty()) {
                for (Consumer<OrderedCollectionChangeSet> listener : new ArrayList<>(listeners)) {
                    listener.accept(changeSet);
                }
            }
        };
    }
}
