package com.free.apps.music.youtube.helper.reactive;

import android.util.SparseArray;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import io.b.d.d_2;
import io.b.e_2;
import io.b.i.a_2;
import io.b.i.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Static registry of subjects keyed by integer id. Single-subscriber entries and multi-subscriber
 * entries are kept in separate maps and do not share ids.
 */
public class ObservableRX {
    private static SparseArray<b_2> mListObservable = new SparseArray<>();
    private static SparseArray<List<b_2>> mListMultiObservable = new SparseArray<>();

    /**
     * Replaces both maps, which drops every registered consumer.
     */
    public static void init() {
        mListObservable = new SparseArray<>();
        mListMultiObservable = new SparseArray<>();
    }

    /**
     * Registers one consumer under id. Any earlier consumer with the same id is replaced.
     */
    public static <T> void addObservable(int id, d_2<T> consumer) {
        b_2 objectObservableObject = b_2.c();
        objectObservableObject.b(consumer);
        mListObservable.put(id, objectObservableObject);
    }

    /**
     * Appends a consumer to the list for id. When singleton is true, the list is emptied first, so
     * only this consumer remains.
     */
    public static <T> void addObservable(int id, d_2<T> consumer, boolean singleton) {
        List<b_2> listOb = mListMultiObservable.get(id);
        if(listOb == null) {
            listOb = new ArrayList<>();
            mListMultiObservable.put(id, listOb);
        }
        if (singleton) {
            listOb.clear();
        }
        b_2 objectObservableObject = b_2.c();
        objectObservableObject.b(consumer);
        listOb.add(objectObservableObject);
        mListMultiObservable.put(id, listOb);
    }

    /**
     * Removes only the single-subscriber entry. The multi-subscriber list for the same id stays in
     * place.
     */
    public static void removeObservable(int id) {
        mListObservable.remove(id);
    }

    /**
     * A missing id is ignored silently.
     */
    public static <T> void notify(int id, T data) {
        b_2 objectObservableObject = mListObservable.get(id);
        if (objectObservableObject != null) {
            objectObservableObject.a_(data);
        }
    }

    /**
     * Delivers data to every consumer in the id's list, in the order they were registered.
     */
    public static <T> void notifyAll(int id, T data) {
        int index = mListMultiObservable.indexOfKey(id);
        if (index >= 0) {
            List<b_2> listOb = mListMultiObservable.get(id);
            for (b_2 observable : listOb) {
                if (observable != null) {
                    observable.a_(data);
                }
            }
        }
    }

    /**
     * Emits each text change through the returned subject. Submits go only to onQuerySubmit, and
     * any exception it throws is printed rather than propagated.
     */
    public static e_2<String> fromSearchView(MaterialSearchView searchView, d_2<String> onQuerySubmit) {
        final a_2<String> ps = a_2.c();
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    if (onQuerySubmit != null)
                        onQuerySubmit.accept(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns false so the search view still performs its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ps.a_(newText);
                return false;
            }
        });

        return ps;
    }
}
