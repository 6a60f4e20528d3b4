// Stands in for Realm's io.realm.RealmQuery (Realm is native code and cannot run here).
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Equality conditions on the stored objects of one class, all of which must hold. A field name may
 * be a path through a list field ("ListVideo.Id"): it matches when any item in the list does.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private Predicate<Object> condition = object -> true;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    /**
     * The first match in the order the objects were created, or null.
     */
    public E findFirst() {
        List<E> found = find(condition);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Live results: later changes to the store show in them.
     */
    public RealmResults<E> findAll() {
        Predicate<Object> conditionNow = condition;
        return new RealmResults<>(() -> find(conditionNow), null, null);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        String[] path = fieldName.split("\\.");
        condition = condition.and(object -> matches(object, path, 0, value));
        return this;
    }

    private List<E> find(Predicate<Object> condition) {
        List<E> found = new ArrayList<>();
        for (E object : Realm.objects(clazz)) {
            if (condition.test(object)) {
                found.add(object);
            }
        }
        return found;
    }

    private static boolean matches(Object object, String[] path, int index, Object value) {
        Object fieldValue = Realm.fieldValue(object, path[index]);
        if (index == path.length - 1) {
            return Objects.equals(fieldValue, value);
        }
        if (fieldValue instanceof List) {
            for (Object item : (List<?>) fieldValue) {
                if (matches(item, path, index + 1, value)) {
                    return true;
                }
            }
            return false;
        }
        return fieldValue != null && matches(fieldValue, path, index + 1, value);
    }
}
