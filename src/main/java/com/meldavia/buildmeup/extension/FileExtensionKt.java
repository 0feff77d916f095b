/*
 * Returns a file's extension in lowercase, so "JPG" and "jpg" compare equal.
 */
package com.meldavia.buildmeup.extension;

import java.io.File;

import kotlin.io.FilesKt;

public final class FileExtensionKt {
    public static final String getExtension(File file) {
        String extension = FilesKt.getExtension(file);
        return extension.toLowerCase();
    }
}
