/*
 * Fluent wrapper that fills one Bundle through put calls and hands it back from build. Each put
 * chooses the typed Bundle setter from the runtime class of its value.
 */
package com.free.apps.music.youtube.helper;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class BundleBuilder {
    private Bundle mBundle;

    public BundleBuilder() {
        mBundle = new Bundle();
    }

    /**
     * Matches exact boxed classes first, so an Integer goes to putInt and a String to putString.
     * Any other Serializable value comes next, then a Parcelable one. A value matching none is
     * dropped with no error. A null value throws NullPointerException at getClass.
     */
    public BundleBuilder put(String key, Object value) {
        Class<?> valueCls = value.getClass();

        if (valueCls == Integer.class) {
            mBundle.putInt(key, (Integer) value);
        } else if (valueCls == Long.class) {
            mBundle.putLong(key, (Long) value);
        } else if (valueCls == Bundle.class) {
            // A nested Bundle is merged into this one key by key, and the key argument is ignored.
            mBundle.putAll((Bundle) value);
        } else if (valueCls == String.class) {
            mBundle.putString(key, (String) value);
        } else if (valueCls == Float.class) {
            mBundle.putFloat(key, (Float) value);
        } else if (Serializable.class.isInstance(value)) {
            mBundle.putSerializable(key, (Serializable) value);
        } else if (Parcelable.class.isInstance(value)) {
            mBundle.putParcelable(key, (Parcelable) value);
        }

        return this;
    }

    /**
     * Returns the same Bundle the builder keeps writing into, so later put calls on this builder
     * still change it.
     */
    public Bundle build() {
        return mBundle;
    }
}
