// Stands in for Realm's io.realm.Realm (Realm is native code and cannot run here). The stand-in
// keeps every object in memory for the life of the process, whatever the configuration, so closing
// and reopening sees the same data. It is meant for one thread. A transaction that throws is not
// rolled back: the changes made before the failure stay, and no listener is called.
package io.realm;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A handle on the in-memory store: queries, object creation and transactions. Change listeners
 * registered on objects, lists and results are called right after each transaction that changed
 * what they watch.
 */
public class Realm {
    private static final Map<Class<?>, List<RealmObject>> sObjects = new HashMap<>();
    /**
     * Held weakly, as Realm does: a list or results nobody keeps a reference to stops notifying.
     * Each watcher takes a snapshot when a transaction starts and returns what to run after it.
     */
    private static final List<WeakReference<Supplier<Runnable>>> sWatchers = new ArrayList<>();
    private static RealmConfiguration sDefaultConfiguration;

    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        // No check that init ran; Realm throws when it has not.
        if (sDefaultConfiguration == null) {
            sDefaultConfiguration = new RealmConfiguration.Builder().build();
        }
        return new Realm(sDefaultConfiguration);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    /**
     * Empties the store; objects read from it before are no longer valid.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // The configuration is ignored and open instances are not checked; Realm deletes only that
        // configuration's file and throws while any instance is open.
        for (List<RealmObject> objects : sObjects.values()) {
            for (RealmObject object : objects) {
                object.deleted = true;
            }
        }
        sObjects.clear();
        return true;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Runs the transaction, then calls the listeners of everything it changed.
     */
    public void executeTransaction(Transaction transaction) {
        List<Runnable> notifications = new ArrayList<>();
        for (Iterator<WeakReference<Supplier<Runnable>>> it = sWatchers.iterator(); it.hasNext(); ) {
            Supplier<Runnable> watcher = it.next().get();
            if (watcher == null) {
                it.remove();
            } else {
                notifications.add(watcher.get());
            }
        }
        transaction.execute(this);
        for (Runnable notification : notifications) {
            notification.run();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores a new object made with the class's no-argument constructor; its list fields start
     * empty.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            // Neither a write transaction nor a primary key is checked here; Realm throws when
            // either is missing.
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields(clazz)) {
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    field.set(object, new RealmList<>(object));
                }
            }
            sObjects.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    /**
     * The data stays in memory, so there is nothing to release.
     */
    public void close() {
    }

    /**
     * Work to run as one write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> objects(Class<E> clazz) {
        List<RealmObject> objects = sObjects.get(clazz);
        return objects == null ? new ArrayList<>() : new ArrayList<>((List<E>) objects);
    }

    /**
     * Removes the object from the store and from every list that holds it.
     */
    static void delete(RealmObject object) {
        List<RealmObject> objects = sObjects.get(object.getClass());
        if (objects != null) {
            objects.remove(object);
        }
        object.deleted = true;
        for (List<RealmObject> others : sObjects.values()) {
            for (RealmObject other : others) {
                for (Field field : fields(other.getClass())) {
                    Object value = read(field, other);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(item -> item == object);
                    }
                }
            }
        }
    }

    static void watch(Supplier<Runnable> watcher) {
        sWatchers.add(new WeakReference<>(watcher));
    }

    /**
     * The stored fields of a model class: its instance fields, up to RealmObject.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return read(field, object);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }

    /**
     * Field name to value; a list's value is a copy of its contents.
     */
    static Map<String, Object> fieldValues(Object object) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            values.put(field.getName(), value instanceof List ? new ArrayList<>((List<?>) value) : value);
        }
        return values;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
