/*
 * Process-wide store that hands out integer keys for objects and gives each object back once:
 * extract returns the object and removes it, or returns null for an unknown key.
 */
package com.meldavia.buildmeup.util;

import android.util.SparseArray;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unchecked")
public final class ObjectHolder {
    private static final SparseArray<Object> map;

    public final <T> T extract(int key) {
        T obj;
        if(map.get(key) != null) {
           obj = (T) map.get(key);
            map.remove(key);
        } else {
            obj = null;
        }

        return obj;
    }

    public final int put(Object o) {
        Intrinsics.checkNotNullParameter(o, "o");
        // Putting A and B gives keys 0 and 1; after extracting 0 the size is 1, so the next put
        // skips past key 1 to 2.
        int key = map.size();
        // after an extract the size can point at a key still in use
        while (map.indexOfKey(key) >= 0) {
            key++;
        }
        map.put(key, o);
        return key;
    }

    private ObjectHolder() {
    }

    static {
        INSTANCE = new ObjectHolder();
        map = new SparseArray<>();
    }

    public static final ObjectHolder INSTANCE;
}
