/*
 * Turns a content or file Uri into a local file path. Content Uris are copied into the app cache
 * and named with an extension taken from the MIME type or, failing that, the provider's display
 * name. getPath drives this: it calls copy, then getFileExtension, which relies on
 * getMimeType(Uri) and Utils.getFileExtension. The class also holds a model sniffer that tries a
 * password-protected zip, then OBJ, then STL parsing, and getMagic, which derives that zip
 * password from Math.PI. The cache file names are fixed, so each getPath call reuses the same
 * tempFile names.
 */
package com.meldavia.buildmeup.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.meldavia.buildmeup.main.App;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.loader.LoaderSTL;
import org.rajawali3d.renderer.Renderer;

/**
 * Util functions to convert Uri paths.
 */
public class PathUtil {

    private static final String TAG = "PathUtil";

    /**
     * Overwrites dst and closes both streams even when reading or writing fails, the output before
     * the input, so callers must not reuse the stream afterwards. The loop stops at the first read
     * that returns zero or less.
     */
    public static void copy(InputStream in, File dst) throws IOException {
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Prefers the extension mapped from the MIME type; only when that mapping gives null does it
     * query the provider's display name. Query failures are swallowed and the cursor is always
     * closed. A display name without an extension leaves the result as "unknown" rather than null.
     */
    private static String getFileExtension(Context context, Uri input) {
        String extension = null;
        Cursor cursor = null;

        String mimeType = getMimeType(input);

        Log.i(TAG, "MIME TYPE: " + mimeType);

        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension == null) {
            try {
                cursor = context.getContentResolver().query(input, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.moveToFirst();

                    String name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    extension = Utils.getFileExtension(name);

                    if (!extension.equals("unknown")) {
                        return extension;
                    }
                }
            } catch (Exception e) {
                // Do nothing here
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return extension;
    }

    /**
     * Detection order matters because each parser is tried only after the previous one failed: a
     * zip whose first extracted entry ends in stl or txt gives "mim", then an OBJ parse with
     * geometry gives "obj", then an STL parse gives "stl", otherwise null.
     */
    private static String getFileType(Context context, Renderer renderer, File data) {
        File zipTemp;
        try {
            ZipFile zip = new ZipFile(data);

            if (zip.isEncrypted()) {
                zip.setPassword(getMagic());
            }

            // Entries go into a fixed cache folder, and the first entry that listFiles returns
            // decides the type; any failure here, including an empty folder, falls through to the
            // OBJ attempt.
            zipTemp = new File(context.getCacheDir(), "zipTemp");

            zip.extractAll(zipTemp.getAbsolutePath());

            if (zipTemp.exists()) {
                File[] list = zipTemp.listFiles();

                File file = list[0];
                String name = file.getName().toLowerCase();

                if (name.endsWith("stl") || name.endsWith("txt")) {
                    return "mim";
                }
            }
        } catch (Exception e) {
            // if this file is not mim zip file
            e.printStackTrace();
        }

        try {
            LoaderOBJ objLoader = new LoaderOBJ(renderer, data);
            objLoader.parse();

            if (objLoader.getParsedObject().getGeometry() != null) {
                return "obj";
            }
        } catch (Exception e) {
            // if this file is not obj file
            e.printStackTrace();
        }

        try {
            LoaderSTL stlLoader = new LoaderSTL(renderer, data);
            stlLoader.parse();

            if (stlLoader.getParsedObject().getGeometry() != null) {
                return "stl";
            }

        } catch (Exception e) {
            // if this file is not stl file
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Splits the IEEE 754 bits of Math.PI into 8 bytes, most significant first, and writes each
     * byte as two lowercase hex digits, giving a 16-character string.
     */
    public static String getMagic() {
        byte[] data = new byte[8];
        double d = Math.PI;
        long l = Double.doubleToLongBits(d);
        for (int i = 0; i < 8; i++) {
            data[i] = (byte) ((l >> ((7 - i) * 8)) & 0xff);
        }
        String magic = "";
        for (int i = 0; i < 8; i++) {
            magic += String.format("%02x", data[i]);
        }
        return magic;
    }

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * For a content Uri, returns the absolute path of the cached copy, or null when no extension
     * is found or any step throws. When the extension is null, the unrenamed tempFile is left in
     * the cache. A file Uri returns its own path, and any other scheme returns null.
     */
    public static String getPath(Context context, Uri input) {
        String path = null;
        if ("content".equalsIgnoreCase(input.getScheme())) {
            try {
                InputStream is = context.getContentResolver().openInputStream(input);
                File file = new File(context.getCacheDir(), "tempFile");
                copy(is, file);
                String extension = getFileExtension(context, input);

                Log.i(TAG, "FILE TYPE HERE: " + input.toString() + "  -  " + extension);

                if (extension == null) {
                    return null;
                }

                File finalFile = new File(context.getCacheDir(), "tempFile" + "." + extension);
                file.renameTo(finalFile);

                path = finalFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;

        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(input.getScheme())) {
            return input.getPath();
        }
        return null;

    }

    /**
     * Content Uris are resolved by the ContentResolver of the App singleton. Any other scheme
     * falls back to the extension in the Uri string, lowercased before the MimeTypeMap lookup.
     */
    public static String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = App.Companion.getInstance().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }
}
