/*
 * Static event bus keyed by int id. Consumers are registered either as a single ReplaySubject per
 * id or as a list of them per id, and notify or notifyAll push a value to those subjects. The two
 * registries are separate: notify reaches only consumers added with the two-argument
 * addObservable, and notifyAll only those added with the singleton flag. It also turns a
 * MaterialSearchView's text changes into an Observable.
 */
package com.free.apps.music.youtube.helper.reactive;

import android.util.SparseArray;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

public class ObservableRX {
    private static SparseArray<ReplaySubject> mListObservable = new SparseArray<>();
    private static SparseArray<List<ReplaySubject>> mListMultiObservable = new SparseArray<>();

    /**
     * Drops every registration by replacing both maps.
     */
    public static void init() {
        mListObservable = new SparseArray<>();
        mListMultiObservable = new SparseArray<>();
    }

    /**
     * Replaces any subject already stored under id, so only the latest consumer for that id is
     * notified.
     */
    public static <T> void addObservable(int id, Consumer<T> consumer) {
        ReplaySubject subject = ReplaySubject.create();
        subject.subscribe(consumer);
        mListObservable.put(id, subject);
    }

    public static <T> void addObservable(int id, Consumer<T> consumer, boolean singleton) {
        List<ReplaySubject> subjects = mListMultiObservable.get(id);
        if(subjects == null) {
            subjects = new ArrayList<>();
            mListMultiObservable.put(id, subjects);
        }
        // With singleton true, earlier subjects for this id are discarded and only the new
        // consumer remains. With false, consumers accumulate.
        if (singleton) {
            subjects.clear();
        }
        ReplaySubject subject = ReplaySubject.create();
        subject.subscribe(consumer);
        subjects.add(subject);
        mListMultiObservable.put(id, subjects);
    }

    public static void removeObservable(int id) {
        mListObservable.remove(id);
    }

    public static <T> void notify(int id, T data) {
        ReplaySubject subject = mListObservable.get(id);
        if (subject != null) {
            subject.onNext(data);
        }
    }

    public static <T> void notifyAll(int id, T data) {
        int index = mListMultiObservable.indexOfKey(id);
        if (index >= 0) {
            List<ReplaySubject> subjects = mListMultiObservable.get(id);
            for (ReplaySubject observable : subjects) {
                if (observable != null) {
                    observable.onNext(data);
                }
            }
        }
    }

    /**
     * Text changes are emitted on the returned stream, while submits go only to onQuerySubmit. Any
     * exception thrown by onQuerySubmit is printed and swallowed.
     */
    public static Observable<String> fromSearchView(MaterialSearchView searchView, Consumer<String> onQuerySubmit) {
        final PublishSubject<String> ps = PublishSubject.create();
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    if (onQuerySubmit != null)
                        onQuerySubmit.accept(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ps.onNext(newText);
                return false;
            }
        });

        return ps;
    }
}
