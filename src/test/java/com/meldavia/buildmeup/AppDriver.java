package com.meldavia.buildmeup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meldavia.buildmeup.main.MainActivity;
import com.meldavia.buildmeup.renderer.AwesomeRenderer;
import com.meldavia.buildmeup.start.GlStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the main screen as the app's start does (launcher or VIEW intent, GL stand-in) and runs
 * frames; writes STL files for the tests.
 */
public final class AppDriver {
    /**
     * Private, since the class only offers static helpers.
     */
    private AppDriver() {
    }

    public static MainActivity launch(File model) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (model != null) {
            // The VIEW intent names MainActivity directly and uses the file path as given, without
            // resolving it through the package manager.
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(model)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        }
        GlStandIn.answerCapabilityCheck();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        GlStandIn.start(controller.get());
        settle(controller.get());
        return controller.get();
    }

    /** Frames and main-looper work until queued loads and UI updates are done. */
    public static void settle(MainActivity activity) {
        // Four rounds, each one frame followed by a drained looper; the start class uses ten.
        for (int i = 0; i < 4; i++) {
            GlStandIn.frames(activity, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static AwesomeRenderer renderer(MainActivity activity) {
        return (AwesomeRenderer) GlStandIn.renderer(activity);
    }

    /** An ASCII STL box from (x0, y0, z0) to (x1, y1, z1) in millimetres; zero normals when normals is false. */
    public static File stlBox(String name, double x0, double y0, double z0, double x1, double y1, double z1,
                              boolean normals) throws IOException {
        double[][] v = new double[8][];
        for (int i = 0; i < 8; i++) {
            // Corner i takes x from bit 4, y from bit 2 and z from bit 1, so i = 5 (binary 101) is
            // (x1, y0, z1).
            v[i] = new double[]{(i & 4) == 0 ? x0 : x1, (i & 2) == 0 ? y0 : y1, (i & 1) == 0 ? z0 : z1};
        }
        // Each face lists its four corners in turn, with normals below in the same face order. For
        // face 0, corners 0, 1, 3, 2 run first along +z then along +y, and that cross product
        // points along -x, the face's normal.
        int[][] quads = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        int[][] normal = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};
        StringBuilder stl = new StringBuilder("solid box\n");
        for (int f = 0; f < 6; f++) {
            // Each quad becomes two triangles sharing its first corner, so the file holds 12
            // facets.
            for (int[] tri : new int[][]{{0, 1, 2}, {0, 2, 3}}) {
                int[] n = normals ? normal[f] : new int[3];
                stl.append(" facet normal ").append(n[0]).append(' ').append(n[1]).append(' ').append(n[2]).append("\n  outer loop\n");
                for (int k : tri) {
                    double[] p = v[quads[f][k]];
                    stl.append("   vertex ").append(p[0]).append(' ').append(p[1]).append(' ').append(p[2]).append('\n');
                }
                stl.append("  endloop\n endfacet\n");
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Coordinates print as Java doubles, so 2000 appears as 2000.0.
        Files.write(file.toPath(), stl.append("endsolid box\n").toString().getBytes());
        return file;
    }
}
