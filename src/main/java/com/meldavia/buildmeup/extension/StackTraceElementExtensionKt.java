/*
 * Turns a stack frame into a log tag and a "method() message" string.
 */
package com.meldavia.buildmeup.extension;

import kotlin.text.StringsKt;

public final class StackTraceElementExtensionKt {
    public static final String generateTag(StackTraceElement element) {
        String className = element.getClassName();
        // For example, a.b.Foo$Bar gives Foo$Bar, and a name without dots comes back whole.
        return StringsKt.substringAfterLast(className, ".", className);
    }

    public static final String generateMessage(StackTraceElement element, Object msg) {
        return element.getMethodName() + "() " + msg;
    }
}
