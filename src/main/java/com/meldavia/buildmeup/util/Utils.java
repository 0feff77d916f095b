/*
 * Static helpers: file-name extensions, opening a store listing, copying a raw resource to the
 * cache, dp and px conversion, linear range mapping, spread-out palette colors, text rendering to
 * a bitmap, and recursive folder deletion. The density helpers read display metrics from the App
 * singleton.
 */
package com.meldavia.buildmeup.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.meldavia.buildmeup.main.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    private static final String TAG = "Utils";

    public static String getFileExtension(File file) {
        return getFileExtension(file.getAbsolutePath());
    }

    /**
     * The dot must come after the last path separator and not at index 0. The result keeps the dot
     * and is lowercased: "/x/Model.STL" gives ".stl", while "/a.b/file" gives "unknown".
     */
    public static String getFileExtension(String fileIni) {
        int i = fileIni.lastIndexOf(".");
        String extension = "unknown";

        if (i > 0 && i > fileIni.lastIndexOf(File.separatorChar)) {
            extension = fileIni.substring(i).toLowerCase();
        }
        return extension;
    }

    /**
     * Tries the store app's market Uri first. If no activity handles it, the web listing is opened
     * instead. NEW_TASK lets this start from a non-activity context.
     */
    public static void goToMarket(Context context, final String pckgName) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pckgName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (ActivityNotFoundException anfe) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + pckgName));
            context.startActivity(intent);
        }
    }

    /**
     * Writes to "tempFile.<extension>" in the cache, replacing any earlier copy with that name.
     * Returns null if opening, reading or writing throws.
     */
    public static File rawToTempFile(Context context, int rawId, final String extension) {
        InputStream inputStream = null;
        File tempFile;

        try {
            inputStream = context.getResources().openRawResource(rawId);

            tempFile = new File(context.getCacheDir(), "tempFile" + "." + extension);

            OutputStream outputStream = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[4096];
                int read;

                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tempFile;
    }

    /**
     * With density 2.0, 10 dp gives 20 px. pxToDp reverses this.
     */
    public static double dpToPx(double dp) {
        return dp * getDensityScalar();
    }

    private static double getDensityScalar() {
        return App.Companion.getInstance().getResources().getDisplayMetrics().density;
    }

    public static double pxToDp(double px) {
        return px / getDensityScalar();
    }

    /**
     * Linear rescale: map(5, 0, 10, 0, 100) gives 50. Long arithmetic truncates, so map(1, 0, 3,
     * 0, 10) gives 3, and equal in_min and in_max throws ArithmeticException. The double version
     * returns infinity or NaN in that case.
     */
    public static long map(long x, long in_min, long in_max, long out_min, long out_max) {
        return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
    }

    public static double map(double x, double in_min, double in_max, double out_min, double out_max) {
        return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
    }

    public static int scatterColor(int size, int colorIndex) {
        return scatterColor(size, colorIndex, 1, 1);
    }

    // Spreads the indices over the hue circle so that neighbouring indices get distant hues
    public static int scatterColor(int size, int colorIndex, float s, float v) {
        int i = size;
        int result = 0;
        // Each pass halves the remaining range and adds j to result when the index falls in the
        // upper half, building a bit-reversed order. With size 4, indices 0, 1, 2, 3 get result 0,
        // 2, 1, 3, which is hues 0, 180, 90, 270.
        for (int j = 1; j < size; j <<= 1) {
            if ((colorIndex << 1) >= i) {
                result += j;
                colorIndex -= (i + 1) >> 1;
                i >>= 1;
            } else {
                i = (i + 1) >> 1;
            }
        }
        return Color.HSVToColor(new float[]{result * 360f / size, s, v});
    }

    public static Bitmap textToBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // Drawing at y = baseline puts the text's top at the bitmap's top. Height is ascent plus
        // descent, rounded. Empty text gives width 0, which createBitmap rejects.
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }


    /**
     * Depth first, so each directory is emptied before its own delete call. Delete results are not
     * checked.
     */
    public static void deleteFolder(File folder) {
        if (folder.isDirectory()) {
            for (File file : folder.listFiles()) {
                deleteFolder(file);
            }
        }
        folder.delete();
    }
}
