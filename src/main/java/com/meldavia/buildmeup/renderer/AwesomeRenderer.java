package com.meldavia.buildmeup.renderer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meldavia.buildmeup.extension.FileExtensionKt;
import com.meldavia.buildmeup.main.App;
import com.meldavia.buildmeup.main.LayerViewerActivity;
import com.meldavia.buildmeup.model.Block;
import com.meldavia.buildmeup.model.Polygon;
import com.meldavia.buildmeup.util.MimLoader;
import com.meldavia.buildmeup.util.Utils;

import java.io.File;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.rajawali3d.Object3D;
import org.rajawali3d.bounds.BoundingBox;
import org.rajawali3d.cameras.Camera;
import org.rajawali3d.debug.CoordinateTrident;
import org.rajawali3d.debug.GridFloor;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.loader.AMeshLoader;
import org.rajawali3d.loader.LoaderGCode;
import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.loader.LoaderSTL;
import org.rajawali3d.loader.ParsingException;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.renderer.Renderer;

/**
 * The main screen's 3D scene: a floor grid, an XYZ trident and the loaded model, whose numbered
 * blocks are coloured apart. Every scene change runs on the GL thread: the public calls only set
 * fields or queue work that the next frame (onRender) carries out, so files are parsed there too.
 * Listener calls come from the GL thread.
 */
public class AwesomeRenderer extends Renderer {

    public interface OnRendererInitializedListener {
        void onRendererReady();
    }

    public interface OnBlocksChangedListener {
        /** Ends a load; blocks is null when the file could not be loaded (the scene stays as it was). */
        void onLoadFinished(SparseArray<Block> blocks);
        void onBlocksChanged(SparseArray<Block> blocks);
    }

    private static final String TAG = AwesomeRenderer.class.getSimpleName();
    private static final double STEP_SECONDS = 0.4; // build animation: one more block per step
    private static final double EXPLODE = 0.6;      // share of a block's offset from the centre added when exploded
    /**
     * Starting view angles in degrees: yaw turns the pivot, pitch raises the camera; resetCamera
     * restores them.
     */
    private static final double YAW = -30, PITCH = 25;

    private final OnRendererInitializedListener initListener;
    private OnBlocksChangedListener blocksListener;
    /**
     * UI-thread calls add to this queue; the GL thread drains it at the start of each frame.
     */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * Work that has to run on the main thread, such as starting an activity, is posted here from
     * the GL thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    // Scene state, touched on the GL thread only.
    private Object3D pivot, trident, floor;
    /**
     * Volatile because getCurrentObject may read it from other threads; only queued work on the GL
     * thread writes it.
     */
    private volatile Object3D model;
    private SparseArray<Block> blocks;
    /**
     * fitCentre is the centre the view was last fitted to, and the model is shifted by minus it.
     * modelCentre is the current model's box centre, the origin for exploded offsets.
     */
    private Vector3 fitCentre = new Vector3(), modelCentre = new Vector3();
    /**
     * Once true, loads without fitCamera keep the current framing.
     */
    private boolean fitted;
    /**
     * Seconds into the build animation; -1 when none is running.
     */
    private double animTime = -1;

    // Set from the UI thread, applied on each frame.
    private volatile int background = Color.BLACK;
    private volatile boolean showTrident = true, showFloor = true, exploded, startAnimation;
    /**
     * The defaults cover every int, so all blocks show until a range is set; show resets them.
     */
    private volatile int rangeLeft = Integer.MIN_VALUE, rangeRight = Integer.MAX_VALUE;
    /**
     * distance and radius are in model units; radius is half the fitted box's diagonal.
     */
    private volatile double yaw = YAW, pitch = PITCH, distance = 5, radius = 1;

    // Touch tracking (UI thread).
    private float downX, downY, lastX, lastY, lastSpan;
    private boolean dragged;

    /**
     * registerForResources goes to Rajawali's Renderer. newInstance (a new fragment or not) changes
     * nothing here: the scene starts empty and the fragment hands held blocks back via loadObjects.
     */
    public AwesomeRenderer(Context context, boolean registerForResources, boolean newInstance,
                           OnRendererInitializedListener listener) {
        super(context, registerForResources);
        this.initListener = listener;
        // Read once here; onTouchEvent compares drags against it.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnBlocksChangedListener(OnBlocksChangedListener listener) {
        this.blocksListener = listener;
    }

    @Override
    protected void initScene() {
        DirectionalLight key = new DirectionalLight(-1, -1, -1);
        key.setPower(1f);
        DirectionalLight fill = new DirectionalLight(1, 0.5, 1);
        fill.setPower(0.4f);
        getCurrentScene().addLight(key);
        getCurrentScene().addLight(fill);
        pivot = new Object3D();
        trident = new CoordinateTrident();
        floor = new GridFloor(1f, 0xff808080, 1, 20);
        pivot.addChild(floor);
        pivot.addChild(trident);
        getCurrentScene().addChild(pivot);
        // A unit box gives the floor, trident and camera sizes before any model is shown.
        fitView(new Vector3(-1, -1, -1), new Vector3(1, 1, 1));
        // Called on the GL thread once lights, floor and trident are in the scene.
        if (initListener != null) {
            initListener.onRendererReady();
        }
    }

    @Override
    protected void onRender(long elapsedTime, double deltaTime) {
        Runnable task;
        // Everything queued so far runs first, so a load queued before this frame is in place when
        // applyState runs.
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        applyState(deltaTime);
        // The scene is drawn last, after this frame's state has been applied.
        super.onRender(elapsedTime, deltaTime);
    }

    public void loadFile(File file, boolean fitCamera) {
        tasks.add(() -> load(file, fitCamera));
    }

    /** Loads a bundled raw resource, copied to a cache file with the given extension. */
    public void loadFile(int rawId, String extension) {
        // The copy is made on the GL thread when the task runs, not at call time.
        tasks.add(() -> load(Utils.rawToTempFile(getContext(), rawId, extension), true));
    }

    /** Puts blocks held elsewhere (App) back into the scene, loading objects they lack from their files. */
    public void loadObjects(SparseArray<Block> held, boolean fitCamera) {
        tasks.add(() -> {
            try {
                // held is changed in place: each block gets its reloaded or newly parsed objects.
                for (int i = 0; i < held.size(); i++) {
                    Block b = held.valueAt(i);
                    b.setBlockObject(again(b.getBlockObject(), b.getBlockFile()));
                    b.setNumberObject(again(b.getNumberObject(), b.getNumberFile()));
                }
                show(held, fitCamera);
            } catch (Exception e) {
                failed(e);
            }
        });
    }

    /** The object, its GL buffers made anew (they belonged to an earlier surface); loaded from the file when absent. */
    private Object3D again(Object3D object, File file) throws ParsingException {
        if (object != null) {
            object.reload();
            return object;
        }
        return file == null ? null : parseModel(file);
    }

    /** Empties the scene of the model; trident and floor stay, App keeps its blocks. */
    public void clearObjects() {
        tasks.add(() -> {
            // pivot is null before initScene; clearing then only resets the fields.
            if (model != null && pivot != null) {
                pivot.removeChild(model);
            }
            model = null;
            blocks = null;
        });
    }

    /** The loaded model: a container whose children are the block (and number) objects; null when none. */
    public Object3D getCurrentObject() {
        return model;
    }

    private void load(File file, boolean fit) {
        try {
            // A null file ends as a failed load, the same as an unreadable one.
            SparseArray<Block> loaded = file == null ? null : read(file);
            if (loaded == null) {
                failed(null);
            } else {
                show(loaded, fit);
            }
        } catch (Exception e) {
            failed(e);
        }
    }

    private void failed(Exception e) {
        Log.e(TAG, "Could not load the model", e);
        if (blocksListener != null) {
            blocksListener.onLoadFinished(null);
        }
    }

    /** The file's blocks with their objects loaded, or null for an unknown extension or a failed archive. */
    private SparseArray<Block> read(File file) throws ParsingException {
        String extension = FileExtensionKt.getExtension(file);
        if ("mim".equals(extension) || "zip".equals(extension)) {
            List<SparseArray<Block>> result = new ArrayList<>(1);
            // Only a callback made before load returns is seen here; otherwise result stays empty
            // and null is returned.
            MimLoader.COMPANION.load(getContext(), file, new MimLoader.BlocksLoadedCallback() {
                public void onBlocksLoaded(SparseArray<Block> loaded, List<? extends Polygon> polygons) {
                    result.add(loaded);
                }

                // A failure leaves result empty, which returns null below.
                public void onLoadFailure() {
                }
            });
            if (result.isEmpty()) {
                return null;
            }
            SparseArray<Block> mim = result.get(0);
            for (int i = 0; i < mim.size(); i++) {
                Block b = mim.valueAt(i);
                // A block or number file that fails to parse throws, and the whole archive fails.
                b.setBlockObject(b.getBlockFile() == null ? null : parseModel(b.getBlockFile()));
                b.setNumberObject(b.getNumberFile() == null ? null : parseModel(b.getNumberFile()));
            }
            return mim;
        }
        // Any extension other than these three is an unknown type, and the load fails.
        if (!"obj".equals(extension) && !"stl".equals(extension) && !"gcode".equals(extension)) {
            return null;
        }
        SparseArray<Block> single = new SparseArray<>();
        // A plain mesh becomes one block numbered 1, with no number object and no layers.
        single.put(1, new Block(1, file, null, parseModel(file), null, new SparseArray<>(), 0));
        return single;
    }

    /** By extension: obj, gcode, otherwise STL (as the blocks of an archive are). */
    private Object3D parseModel(File file) throws ParsingException {
        String extension = FileExtensionKt.getExtension(file);
        // Anything that is neither obj nor gcode is read as STL, whatever its extension.
        AMeshLoader loader = "obj".equals(extension) ? new LoaderOBJ(this, file)
                : "gcode".equals(extension) ? new LoaderGCode(this, file) : new LoaderSTL(this, file);
        Object3D parsed = loader.parse().getParsedObject();
        // A file that parses but holds no vertices counts as a failure, so empty blocks never
        // reach the scene.
        if (!hasGeometry(parsed)) {
            throw new ParsingException("No geometry in " + file.getName());
        }
        return parsed;
    }

    private static boolean hasGeometry(Object3D o) {
        // True as soon as this object or any descendant has at least one vertex.
        boolean found = o.getGeometry().getVertices() != null && o.getGeometry().getVertices().limit() > 0;
        for (int i = 0; !found && i < o.getNumChildren(); i++) {
            found = hasGeometry(o.getChildAt(i));
        }
        return found;
    }

    /** Replaces the model in the scene with these blocks, stores them in App and reports them. */
    private void show(SparseArray<Block> shown, boolean fit) {
        Object3D root = new Object3D();
        int count = shown.size();
        for (int i = 0; i < count; i++) {
            Block b = shown.valueAt(i);
            // Colours are handed out anew on each show, by position in the array, so a block's
            // colour depends on how many blocks there are.
            b.setColor(Utils.scatterColor(count, i));
            paint(b.getBlockObject(), b.getColor());
            paint(b.getNumberObject(), Color.WHITE);
            if (b.getBlockObject() != null) {
                root.addChild(b.getBlockObject());
            }
            if (b.getNumberObject() != null) {
                root.addChild(b.getNumberObject());
            }
        }
        // Nothing to show: the old model stays and the load is reported as failed.
        if (root.getNumChildren() == 0) {
            failed(null);
            return;
        }
        // The old model is removed only here, once the new one is known to have children.
        if (model != null) {
            pivot.removeChild(model);
        }
        BoundingBox box = root.getBoundingBox();
        // Kept apart from fitCentre: without a refit the model stays shifted by the old fit's
        // centre, while explode offsets start from this one.
        modelCentre = Vector3.addAndCreate(box.getMin(), box.getMax()).multiply(0.5);
        if (fit || !fitted) {
            fitView(box.getMin(), box.getMax());
            fitted = true;
        }
        // Puts the fitted centre at the pivot's origin, which the camera looks at and yaw turns
        // around.
        root.setPosition(-fitCentre.x, -fitCentre.y, -fitCentre.z);
        pivot.addChild(root);
        getCurrentScene().markLightingDirty();
        blocks = shown;
        model = root;
        // A new model shows all its blocks and stops any build animation.
        rangeLeft = Integer.MIN_VALUE;
        rangeRight = Integer.MAX_VALUE;
        animTime = -1;
        App app = App.getInstance();
        if (app != null) {
            app.setData(shown);
        }
        if (blocksListener != null) {
            // onBlocksChanged comes before onLoadFinished for a successful load.
            blocksListener.onBlocksChanged(shown);
            blocksListener.onLoadFinished(shown);
        }
    }

    /** Gives every mesh under o a fresh material in this colour, lit when it has normals. */
    private static void paint(Object3D o, int color) {
        if (o == null) {
            return;
        }
        // Children are painted even when o is a container; only meshes get a material.
        for (int i = 0; i < o.getNumChildren(); i++) {
            paint(o.getChildAt(i), color);
        }
        if (o.isContainer()) {
            return;
        }
        Material material = new Material();
        // Lit only when some normal is non-zero; a missing or all-zero buffer gets an unlit,
        // flat-coloured material.
        FloatBuffer normals = o.getGeometry().getNormals();
        boolean lit = false;
        for (int i = 0; normals != null && !lit && i < normals.limit(); i++) {
            lit = normals.get(i) != 0f;
        }
        if (lit) {
            material.enableLighting(true);
            material.setDiffuseMethod(new DiffuseMethod.Lambert());
        }
        material.setColor(color);
        o.setMaterial(material);
        o.setColor(color);
    }

    /** Puts the model's box in view: floor under it, trident at its corner, camera back to fit it. */
    private void fitView(Vector3 min, Vector3 max) {
        fitCentre = Vector3.addAndCreate(min, max).multiply(0.5);
        // Half the box diagonal, at least 0.001, so a flat or single-point box still gives
        // non-zero scales and planes. Example: a 2x2x2 box gives a radius of about 1.73.
        radius = Math.max(min.distanceTo(max) / 2, 1e-3);
        // The floor spans four radii and sits at the bottom of the box, in pivot coordinates where
        // the fitted centre is 0.
        floor.setScale(radius * 4);
        floor.setY(min.y - fitCentre.y);
        trident.setScale(radius * 0.5);
        trident.setPosition(min.x - fitCentre.x, min.y - fitCentre.y, min.z - fitCentre.z);
        Camera camera = getCurrentCamera();
        // The clip planes scale with the model, at 0.01 and 100 radii.
        camera.setNearPlane(radius / 100);
        camera.setFarPlane(radius * 100);
        resetCamera();
    }

    public void resetCamera() {
        yaw = YAW;
        pitch = PITCH;
        // The distance at which a sphere of this radius fills the field of view, plus a 10%
        // margin. Example: radius 1 and a 45-degree field give 1 / sin(22.5°) * 1.1, about 2.87.
        distance = radius / Math.sin(Math.toRadians(getCurrentCamera().getFieldOfView() / 2)) * 1.1;
    }

    public void setBackgroundColor(int color) {
        background = color;
    }

    public void setTridentVisible(boolean visible) {
        showTrident = visible;
    }

    public void setFloorVisible(boolean visible) {
        showFloor = visible;
    }

    /** Whether trident and floor are shown in the scene, as of the last frame. */
    public boolean isTridentVisible() {
        // This reads the scene objects, so a setter's change shows here only after the next frame
        // applies it.
        return trident != null && trident.isVisible();
    }

    public boolean isFloorVisible() {
        return floor != null && floor.isVisible();
    }

    /** Only blocks numbered left..right are shown. */
    public void setBlocksRangeVisible(int left, int right) {
        // Both ends are inclusive; a left end greater than the right shows nothing.
        rangeLeft = left;
        rangeRight = right;
    }

    public void setExploded(boolean exploded) {
        this.exploded = exploded;
    }

    /** Hides the (assembled) blocks, then shows them in number order, one per step, until all stand. */
    public void reconstructionAnimation() {
        // Exploding is switched off so the blocks build up in place.
        exploded = false;
        startAnimation = true;
    }

    /** Applies the fields set from the UI thread to the scene; runs on every frame. */
    private void applyState(double deltaTime) {
        if (pivot == null) {
            return;
        }
        getCurrentScene().setBackgroundColor(background);
        trident.setVisible(showTrident);
        floor.setVisible(showFloor);
        pivot.setRotation(Vector3.Axis.Y, yaw);
        double p = Math.toRadians(pitch);
        getCurrentCamera().setPosition(0, distance * Math.sin(p), distance * Math.cos(p));
        getCurrentCamera().setLookAt(0, 0, 0);
        // The start request is taken once. With animTime at 0, every block is hidden until the
        // first step has passed.
        if (startAnimation) {
            startAnimation = false;
            animTime = 0;
        }
        SparseArray<Block> shown = blocks;
        if (shown == null) {
            return;
        }
        int standing = Integer.MAX_VALUE;
        if (animTime >= 0) {
            animTime += deltaTime;
            // Example: after 1.0 s, standing is 2, so the first two in-range blocks show.
            standing = (int) (animTime / STEP_SECONDS);
        }
        int inRange = 0;
        for (int i = 0; i < shown.size(); i++) {
            Block b = shown.valueAt(i);
            // inRange is counted only for blocks in range, in ascending key order, so blocks
            // outside the range take no step.
            boolean visible = b.getNumber() >= rangeLeft && b.getNumber() <= rangeRight && inRange++ < standing;
            Vector3 offset = new Vector3();
            if (exploded && b.getBlockObject() != null) {
                BoundingBox box = b.getBlockObject().getBoundingBox();
                // Each block moves out along the line from the model centre to its own box centre,
                // by 0.6 of that distance.
                offset = Vector3.addAndCreate(box.getMin(), box.getMax()).multiply(0.5)
                        .subtract(modelCentre).multiply(EXPLODE);
            }
            for (Object3D o : new Object3D[]{b.getBlockObject(), b.getNumberObject()}) {
                if (o != null) {
                    o.setVisible(visible);
                    // The offset is set on every frame, so turning exploded off puts the blocks
                    // back at zero; the number object moves with its block.
                    o.setPosition(offset);
                }
            }
        }
        // Once one step more than the in-range count has passed, the animation ends, and every
        // block shows from the next frame.
        if (standing != Integer.MAX_VALUE && standing > inRange) {
            animTime = -1;
        }
    }

    /**
     * Required by the Renderer contract; offsets are not used here.
     */
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
    }

    /** One finger drags to turn the model, two fingers pinch to zoom, a tap on a block opens its layers. */
    @Override
    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger makes the gesture a non-tap, so lifting the fingers never picks.
                dragged = true;
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down is followed from where it is, so turning goes on
                // without a jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                // A zero span makes the next pinch start afresh instead of zooming from a stale
                // span.
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0 && span > 0) {
                        // Zooms by the ratio of the spans: spreading from 100 to 200 px halves the
                        // distance, kept within 0.3 to 30 radii.
                        distance = Math.max(radius * 0.3, Math.min(radius * 30, distance * lastSpan / span));
                    }
                    lastSpan = span;
                } else {
                    // Turning starts only once the finger has moved past the touch slop from where
                    // it went down; after that the gesture stays a drag.
                    dragged |= Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
                    if (dragged) {
                        // 0.4 degrees per pixel. Pitch is kept within ±85 so the camera stays
                        // short of straight up or down.
                        yaw += (event.getX() - lastX) * 0.4;
                        pitch = Math.max(-85, Math.min(85, pitch + (event.getY() - lastY) * 0.4));
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    float x = event.getX(), y = event.getY();
                    // The coordinates are copied now; the pick runs on the GL thread, where the
                    // camera and blocks are used.
                    tasks.add(() -> pick(x, y));
                }
                break;
            default:
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Casts a ray through the surface point (GL thread) and opens the layer viewer of the nearest block hit. */
    private void pick(float x, float y) {
        SparseArray<Block> shown = blocks;
        if (shown == null || getViewportWidth() <= 0 || getViewportHeight() <= 0) {
            return;
        }
        Camera camera = getCurrentCamera();
        Matrix4 inverse = camera.getProjectionMatrix().clone().multiply(camera.getViewMatrix()).inverse();
        // Pixels to normalised device coordinates: x runs -1..1 from left to right, and y is
        // flipped so +1 is the top. Example: the centre of a 1080x1920 view gives (0, 0).
        double nx = 2.0 * x / getViewportWidth() - 1, ny = 1 - 2.0 * y / getViewportHeight();
        // Unprojecting points on the near and far planes gives the ray's segment in world space.
        Vector3 near = new Vector3(nx, ny, -1).project(inverse), far = new Vector3(nx, ny, 1).project(inverse);
        int hit = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < shown.size(); i++) {
            Block b = shown.valueAt(i);
            // Only block objects are tested, so a tap never lands on a number object.
            double t = b.getBlockObject() == null ? Double.MAX_VALUE : hit(b.getBlockObject(), near, far);
            if (t < best) {
                best = t;
                hit = b.getNumber();
            }
        }
        // A miss leaves hit at -1, and a block numbered 0 or below opens nothing either.
        if (hit > 0) {
            int number = hit;
            // Activities start on the main thread; a context that is not an activity needs the
            // new-task flag.
            mainHandler.post(() -> {
                Intent intent = new Intent(getContext(), LayerViewerActivity.class).putExtra("blockNumber", number);
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            });
        }
    }

    /** Where the segment near..far (world space) first meets a visible triangle of o or its children, as a 0..1 share; MAX_VALUE for none. */
    private static double hit(Object3D o, Vector3 near, Vector3 far) {
        double best = Double.MAX_VALUE;
        // Hidden objects and their children are skipped, so blocks out of range or not yet built
        // cannot be picked.
        if (!o.isVisible()) {
            return best;
        }
        for (int i = 0; i < o.getNumChildren(); i++) {
            best = Math.min(best, hit(o.getChildAt(i), near, far));
        }
        FloatBuffer v = o.getGeometry().getVertices();
        if (o.isContainer() || v == null || o.getDrawingMode() != GLES20.GL_TRIANGLES) {
            return best;
        }
        // Into the object's own space, where the vertices are; the share along the segment is kept.
        Matrix4 inverse = o.getModelMatrix().clone().inverse();
        // d is left unnormalised, so t = 1 is the far point and results from different objects
        // compare directly.
        Vector3 a = near.clone().project(inverse), d = far.clone().project(inverse).subtract(a);
        Vector3 p0 = new Vector3(), e1 = new Vector3(), e2 = new Vector3();
        // The vertex buffer is read as consecutive triangles of nine floats each; a trailing
        // partial triangle is skipped.
        for (int k = 0; k + 8 < v.limit(); k += 9) {
            p0.setAll(v.get(k), v.get(k + 1), v.get(k + 2));
            e1.setAll(v.get(k + 3), v.get(k + 4), v.get(k + 5)).subtract(p0);
            e2.setAll(v.get(k + 6), v.get(k + 7), v.get(k + 8)).subtract(p0);
            // Moller-Trumbore ray/triangle intersection
            Vector3 pv = Vector3.crossAndCreate(d, e2);
            double det = e1.dot(pv);
            // The segment runs parallel to the triangle's plane, so there is no single hit point.
            if (Math.abs(det) < 1e-12) {
                continue;
            }
            Vector3 s = Vector3.subtractAndCreate(a, p0);
            double u = s.dot(pv) / det;
            Vector3 q = Vector3.crossAndCreate(s, e1);
            double w = d.dot(q) / det, t = e2.dot(q) / det;
            // The point lies inside the triangle (barycentric u and w) and at or past the near
            // point; t above 1 still counts.
            if (u >= 0 && w >= 0 && u + w <= 1 && t >= 0 && t < best) {
                best = t;
            }
        }
        return best;
    }
}
