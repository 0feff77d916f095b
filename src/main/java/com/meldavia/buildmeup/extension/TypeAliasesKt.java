/*
 * Declares an empty class with no fields or methods.
 */
package com.meldavia.buildmeup.extension;

public final class TypeAliasesKt {
}
