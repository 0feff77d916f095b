/*
 * The two keyboard states that KeyboardManager's status stream emits.
 */
package com.meldavia.buildmeup.util;

public enum KeyboardStatus {
    OPEN,
    CLOSED
}
