// Stands in for Realm's io.realm.RealmResults (Realm is native code and cannot run here).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Live results of a query or of a sorted list: every read sees the store as it is now.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Supplier<List<E>> source;
    private final String sortField;
    private final Sort sortOrder;
    private final List<Consumer<OrderedCollectionChangeSet>> listeners = new ArrayList<>();
    private Supplier<Runnable> watcher;

    /**
     * @param source    gives the unsorted items each time it is asked
     * @param sortField the field to sort by, or null to keep the source's order
     */
    RealmResults(Supplier<List<E>> source, String sortField, Sort sortOrder) {
        this.source = source;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return source.get().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(current()).iterator();
    }

    public E first() {
        List<E> items = current();
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    /**
     * Live results over the same items, sorted by the field; nulls come first in ascending order.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(source, fieldName, sortOrder);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        addListener(changeSet -> listener.onChange(this, changeSet));
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        addListener(changeSet -> listener.onChange(this));
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    @SuppressWarnings("unchecked")
    private List<E> current() {
        List<E> items = new ArrayList<>(source.get());
        if (sortField != null) {
            Comparator<Comparable<Object>> byValue = Comparator.nullsFirst(Comparator.naturalOrder());
            Comparator<E> order = (a, b) -> byValue.compare(
                    (Comparable<Object>) Realm.fieldValue(a, sortField),
                    (Comparable<Object>) Realm.fieldValue(b, sortField));
            items.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return items;
    }

    /**
     * As in RealmList, a listener added twice is called twice here, where Realm ignores the
     * repeat.
     */
    private void addListener(Consumer<OrderedCollectionChangeSet> listener) {
        if (watcher == null) {
            watcher = this::snapshot;
            Realm.watch(watcher);
        }
        listeners.add(listener);
    }

    /**
     * Records the items before a transaction; the returned task reports what changed after it.
     */
    private Runnable snapshot() {
        if (listeners.isEmpty()) {
            return () -> { };
        }
        List<E> before = current();
        return () -> {
            OrderedCollectionChangeSet changeSet = OrderedCollectionChangeSet.between(before, current());
            if (!changeSet.isEmpty()) {
                for (Consumer<OrderedCollectionChangeSet> listener : new ArrayList<>(listeners)) {
                    listener.accept(changeSet);
                }
            }
        };
    }
}
