package com.meldavia.buildmeup.start;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.rajawali3d.Object3D;
import org.rajawali3d.bounds.BoundingBox;
import org.rajawali3d.cameras.Camera;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.renderer.Renderer;
import org.rajawali3d.util.Capabilities;
import org.rajawali3d.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * GL stand-in: plays the device's GPU and GL thread for Rajawali under Robolectric (the README
 * names it), where EGL is native and nothing calls the renderer. It pre-answers Rajawali's GLES
 * check (GLES 2), shadows GLES20 queries (other GL calls stay no-ops), tells Rajawali there is no
 * EGL context to clean up, and calls the surface-created, size-changed and frame callbacks on the
 * test thread, so the app's own renderer code runs.
 * Use: @Config(shadows = {GlStandIn.Gles20.class, GlStandIn.NoEglContext.class}, instrumentedPackages
 * = "org.rajawali3d.renderer.Renderer") (that class only: ASM fails on some others; its frame clock
 * then is Robolectric's, which frames() moves on); answerCapabilityCheck() before the activity is
 * created; start(activity) once its view exists; frames(activity, n) to let the scene catch up.
 */
public final class GlStandIn {

    /** Tells Rajawali's Capabilities that GLES 2 (EGL 1.4) is there, so it never asks EGL. */
    public static void answerCapabilityCheck() {
        try {
            // These are Rajawali's private static fields. sGLChecked set to true marks the check
            // as already done.
            for (Object[] pair : new Object[][]{{"mGLESMajorVersion", 2}, {"mEGLMajorVersion", 1},
                    {"mEGLMinorVersion", 4}, {"sGLChecked", true}}) {
                Field field = Capabilities.class.getDeclaredField((String) pair[0]);
                field.setAccessible(true);
                // Static fields, so the owner passed is null.
                field.set(null, pair[1]);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops the test here instead of leaving the check to run.
            throw new IllegalStateException("Rajawali's Capabilities changed", e);
        }
    }

    /** Surface created, then sized like the view (this runs the renderer's initScene). */
    public static void start(Activity activity) {
        SurfaceView view = surfaceView(activity);
        GLSurfaceView.Renderer gl = delegate(view);
        // Same order as on a device: the surface is created, then sized.
        gl.onSurfaceCreated(null, null);
        // Example: a view not yet laid out (0x0) is sized 480x800, so the viewport is never empty
        // and picking works.
        gl.onSurfaceChanged(null, view.getWidth() > 0 ? view.getWidth() : 480,
                view.getHeight() > 0 ? view.getHeight() : 800);
    }

    /** Draws n frames 16 ms apart: queued scene work runs, then the scene renders. */
    public static void frames(Activity activity, int n) {
        frames(activity, n, 16);
    }

    /** Draws n frames, moving Robolectric's clock on by millisPerFrame before each one. */
    public static void frames(Activity activity, int n, long millisPerFrame) {
        GLSurfaceView.Renderer gl = delegate(surfaceView(activity));
        for (int i = 0; i < n; i++) {
            // The clock moves first, so each frame sees millisPerFrame pass. Example: 25 frames of
            // 16 ms move it 400 ms.
            ShadowSystemClock.advanceBy(Duration.ofMillis(millisPerFrame));
            gl.onDrawFrame(null);
        }
    }

    /** The renderer given to the activity's Rajawali SurfaceView. */
    public static Renderer renderer(Activity activity) {
        return (Renderer) field(delegate(surfaceView(activity)), "mRenderer");
    }

    /** Where the centre of an object's box shows on the surface, in view pixels {x, y} (after a frame). */
    public static float[] screenPoint(Activity activity, Object3D object) {
        Renderer renderer = renderer(activity);
        Camera camera = renderer.getCurrentCamera();
        BoundingBox box = object.getBoundingBox();
        // Projection times view, as the renderer's pick uses, times the object's model matrix,
        // taking the box centre into clip space.
        Matrix4 mvp = camera.getProjectionMatrix().clone().multiply(camera.getViewMatrix())
                .multiply(object.getModelMatrix());
        Vector3 ndc = Vector3.addAndCreate(box.getMin(), box.getMax()).multiply(0.5).project(mvp);
        // Inverse of pick's mapping, with y flipped so +1 is the top. Example: NDC (0, 0) on a
        // 480x800 viewport gives (240, 400).
        return new float[]{(float) ((ndc.x + 1) / 2 * renderer.getViewportWidth()),
                (float) ((1 - ndc.y) / 2 * renderer.getViewportHeight())};
    }

    /** The activity's Rajawali SurfaceView, null when it has none. */
    public static SurfaceView surfaceView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static SurfaceView find(View view) {
        SurfaceView found = view instanceof SurfaceView ? (SurfaceView) view : null;
        // Depth-first; the first SurfaceView found wins.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** What SurfaceView.setSurfaceRenderer handed to GLSurfaceView; the GL thread calls it. */
    private static GLSurfaceView.Renderer delegate(SurfaceView view) {
        // Null until setSurfaceRenderer has run; that case fails here with a clear message.
        Object delegate = view == null ? null : field(view, "mRendererDelegate");
        if (delegate == null) {
            throw new IllegalStateException("No Rajawali SurfaceView with a renderer");
        }
        return (GLSurfaceView.Renderer) delegate;
    }

    private static Object field(Object owner, String name) {
        try {
            // mRendererDelegate is declared on SurfaceView itself. Other owners use their exact
            // class, since getDeclaredField does not look in superclasses.
            Class<?> type = owner instanceof SurfaceView ? SurfaceView.class : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GLES20 answering the queries Rajawali makes (version, vendor, limits); the rest as Robolectric has it. */
    @Implements(GLES20.class)
    public static class Gles20 extends ShadowGLES20 {

        /**
         * A static shadow, so it answers every GLES20.glGetString call in a test configured with
         * it.
         */
        @Implementation
        protected static String glGetString(int name) {
            // Strings shaped like a GLES 2.0 driver's, with no extensions.
            return name == GLES20.GL_VERSION ? "OpenGL ES 2.0"
                    : name == GLES20.GL_SHADING_LANGUAGE_VERSION ? "OpenGL ES GLSL ES 1.00"
                    : name == GLES20.GL_EXTENSIONS ? "" : "GlStandIn"; // vendor, renderer
        }

        @Implementation
        protected static void glGetIntegerv(int name, int[] params, int offset) {
            boolean range = name == GLES20.GL_ALIASED_LINE_WIDTH_RANGE || name == GLES20.GL_ALIASED_POINT_SIZE_RANGE;
            boolean size = name == GLES20.GL_MAX_VIEWPORT_DIMS || name == GLES20.GL_MAX_TEXTURE_SIZE
                    || name == GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE || name == GLES20.GL_MAX_RENDERBUFFER_SIZE;
            // Single-value queries write only params[offset]. Example: GL_MAX_VIEWPORT_DIMS gives
            // {4096, 4096} and GL_ALIASED_POINT_SIZE_RANGE gives {1, 64}.
            params[offset] = range ? 1 : size ? 4096 : 16; // 16: texture units, attributes, vectors
            if (range || name == GLES20.GL_MAX_VIEWPORT_DIMS) { // pairs: {min, max}, {width, height}
                params[offset + 1] = range ? 64 : 4096;
            }
        }
    }

    /** No EGL context exists here, so Rajawali skips GL deletes (its own check would init native EGL and fail). */
    @Implements(Renderer.class)
    public static class NoEglContext {

        @Implementation
        protected static boolean hasGLContext() {
            return false;
        }
    }
}
