/*
 * Stand-in for Anko's internals (not served by the registries): builds an Intent for an Activity
 * class with extras from Kotlin (name, value) pairs, and starts it for a result.
 */
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    /** An intent for clazz with one extra per pair; a value of an unsupported type throws. */
    public static Intent createIntent(Context ctx, Class<?> clazz, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, clazz);
        for (Pair<String, ?> param : params) {
            putExtra(intent, param.getFirst(), param.getSecond());
        }
        return intent;
    }

    @SafeVarargs
    public static void internalStartActivityForResult(Activity act, Class<? extends Activity> activity, int requestCode, Pair<String, ?>... params) {
        act.startActivityForResult(createIntent(act, activity, params), requestCode);
    }

    private static void putExtra(Intent intent, String name, Object value) {
        if (value == null) {
            intent.putExtra(name, (Serializable) null);
        } else if (value instanceof String) {
            intent.putExtra(name, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(name, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(name, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(name, (boolean) (Boolean) value);
        } else if (value instanceof Float) {
            intent.putExtra(name, (float) (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(name, (double) (Double) value);
        } else if (value instanceof CharSequence) {
            intent.putExtra(name, (CharSequence) value);
        } else if (value instanceof String[]) {
            intent.putExtra(name, (String[]) value);
        } else if (value instanceof Parcelable[]) {
            intent.putExtra(name, (Parcelable[]) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(name, (Parcelable) value);
        } else if (value instanceof Serializable) {
            // Other boxed primitives and primitive arrays: Intent's typed getters read them back.
            intent.putExtra(name, (Serializable) value);
        } else {
            // Anko throws its AnkoException here, not IllegalArgumentException.
            throw new IllegalArgumentException("Intent extra " + name + " has wrong type " + value.getClass().getName());
        }
    }
}
