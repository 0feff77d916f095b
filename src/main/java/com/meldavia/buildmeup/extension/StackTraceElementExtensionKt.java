package com.meldavia.buildmeup.extension;

import z6.n_2;

public final class StackTraceElementExtensionKt {
    public static final String generateTag(StackTraceElement element) {
        String className = element.getClassName();
        // The tag is the class name with its package prefix removed.
        return n_2.D(className, ".", null, 2, null);
    }

    public static final String generateMessage(StackTraceElement element, Object msg) {
        return element.getMethodName() + "() " + msg;
    }
}
