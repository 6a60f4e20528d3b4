/*
 * Registry of ReplaySubjects keyed by int id. addObservable subscribes a callback to a new
 * subject, and notify pushes items into it. fromSearchView turns search text changes into a stream
 * and sends submitted queries to a callback.
 */
package com.free.apps.music.youtube.helper;

import android.util.SparseArray;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

public class ObservableRX {
    private static SparseArray<ReplaySubject> mListObservable = new SparseArray<>();

    public static <T> void addObservable(int id, Consumer<T> callback) {
        // A ReplaySubject keeps every item pushed into it in memory. Adding an id again replaces
        // the map entry, but the old subject keeps its own subscribed callback.
        ReplaySubject subject = ReplaySubject.create();
        subject.subscribe(callback);
        mListObservable.put(id, subject);
    }

    public static void removeObservable(int id) {
        mListObservable.remove(id);
    }

    public static <T> void notify(int id, T item) {
        ReplaySubject observable = mListObservable.get(id);
        if (observable != null) {
            observable.onNext(item);
        } else {
            // For an id that was never added, this only prints a stack trace, and the item is
            // lost.
            new Exception("Notification with id:" + id + " is not init").printStackTrace();
        }
    }

    public static Observable<String> fromSearchView(MaterialSearchView searchView, Consumer<String> callback) {
        PublishSubject subject = PublishSubject.create();

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    if (callback != null) {
                        callback.accept(query);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emits on every keystroke, with no debouncing here.
                subject.onNext(newText);

                return false;
            }
        });

        // Only text changes flow through the returned Observable. Submitted queries reach the
        // callback alone.
        return subject;
    }

    public static boolean isObservableAdded(int id) {
        return mListObservable.get(id) != null;
    }
}
