/*
 * Kotlin property delegate that stores a property in SharedPreferences under the property's name.
 * Reads pick the typed getter from the runtime type of the default value given at construction,
 * and writes pick the typed putter from the runtime type of the new value. Only Boolean, Integer,
 * Long, Float and String are handled; any other type, or null, throws IllegalArgumentException.
 */
package com.meldavia.buildmeup.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

@SuppressWarnings("unchecked")
public final class DelegatedPreferences<T> {
    private final SharedPreferences prefs;

    private final T defaultValue;

    public DelegatedPreferences(SharedPreferences prefs, T defaultValue) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
        this.defaultValue = defaultValue;
    }

    /**
     * The default also fixes the type being read, so a key stored as another type makes the
     * SharedPreferences getter throw ClassCastException.
     */
    private T getPreference(String key, T defaultValue) {
        SharedPreferences sharedPreferences = prefs;

        Object obj;
        if (defaultValue instanceof Boolean) {
            obj = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            obj = sharedPreferences.getInt(key, ((Number) defaultValue).intValue());
        } else if (defaultValue instanceof Long) {
            obj = sharedPreferences.getLong(key, ((Number) defaultValue).longValue());
        } else if (defaultValue instanceof Float) {
            obj = sharedPreferences.getFloat(key, ((Number) defaultValue).floatValue());
        } else {
            if (!(defaultValue instanceof String)) {
                throw new IllegalArgumentException();
            }
            Object string = sharedPreferences.getString(key, (String) defaultValue);
            // getString can return null; the delegate hands back an empty string instead.
            if (string == null) {
                string = "";
            }
            obj = string;
        }
        return (T) obj;
    }

    private void setPreference(String key, T value) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        if (value instanceof Boolean) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the setter does not block.
            prefsEditor.putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Integer) {
            prefsEditor.putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            prefsEditor.putLong(key, (Long) value).apply();
        } else if (value instanceof Float) {
            prefsEditor.putFloat(key, (Float) value).apply();
        } else {
            if (!(value instanceof String)) {
                throw new IllegalArgumentException();
            }
            prefsEditor.putString(key, (String) value).apply();
        }
    }

    public final T getValue(Object thisRef, KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Each delegated property reads its own key, so renaming the property points it at a
        // different stored value.
        return getPreference(property.getName(), this.defaultValue);
    }

    public final void setValue(Object thisRef, KProperty property, T value) {
        Intrinsics.checkNotNullParameter(property, "property");
        setPreference(property.getName(), value);
    }
}
