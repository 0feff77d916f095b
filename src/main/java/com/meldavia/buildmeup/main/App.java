/*
 * Application singleton that records itself in onCreate and holds the loaded blocks in a
 * SparseArray keyed by number. Companion delegates to the static getInstance, giving Kotlin-style
 * App.Companion access.
 */
package com.meldavia.buildmeup.main;

import android.app.Application;
import android.util.SparseArray;

import com.meldavia.buildmeup.model.Block;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The application: holds the blocks of the model now loaded, so a recreated view or another
 * screen can reach them.
 */
public class App extends Application {
    public static final Companion Companion = new Companion(null);
    private static App instance;
    private SparseArray<Block> data;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public SparseArray<Block> getData() {
        return data;
    }

    public void setData(SparseArray<Block> data) {
        this.data = data;
    }

    public Block getBlock(int number) {
        // Null both when no data has been set and when no block has that number.
        return data != null ? data.get(number) : null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final App getInstance() {
            return App.getInstance();
        }
    }
}
