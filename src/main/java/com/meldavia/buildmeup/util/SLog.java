/*
 * A singleton logger that, when enabled, logs through android.util.Log at one of five levels. Each
 * call builds a tag and message from the stack frame of its caller.
 */
package com.meldavia.buildmeup.util;

import android.util.Log;

import com.meldavia.buildmeup.extension.StackTraceElementExtensionKt;

/**
 * Logger that tags each message from the calling stack frame.
 * Logs only while debug is set.
 */
public final class SLog {

    public static final SLog INSTANCE = new SLog();
    /**
     * Gate checked by every level method before any stack trace is built, so disabled calls skip
     * that cost.
     */
    private static boolean debug;

    private SLog() {
    }

    public final void d(String s) {
        if (debug) {
            // Index 0 is this method itself, so index 1 is the frame that called it. generateTag
            // and generateMessage receive that frame, which means a wrapper around SLog would show
            // up as the caller instead.
            StackTraceElement[] elements = new Throwable().getStackTrace();
            StackTraceElement e = elements[1];
            Log.d(StackTraceElementExtensionKt.generateTag(e), StackTraceElementExtensionKt.generateMessage(e, s));
        }
    }

    public final void e(String s) {
        if (debug) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            StackTraceElement e = elements[1];
            Log.e(StackTraceElementExtensionKt.generateTag(e), StackTraceElementExtensionKt.generateMessage(e, s));
        }
    }

    public final void i(String s) {
        if (debug) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            StackTraceElement e = elements[1];
            Log.i(StackTraceElementExtensionKt.generateTag(e), StackTraceElementExtensionKt.generateMessage(e, s));
        }
    }

    public final void v(String s) {
        if (debug) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            StackTraceElement e = elements[1];
            Log.v(StackTraceElementExtensionKt.generateTag(e), StackTraceElementExtensionKt.generateMessage(e, s));
        }
    }

    public final void w(String s) {
        if (debug) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            StackTraceElement e = elements[1];
            Log.w(StackTraceElementExtensionKt.generateTag(e), StackTraceElementExtensionKt.generateMessage(e, s));
        }
    }
}
