/*
 * Robolectric checks of the main 3D model screen, driven end to end through AppDriver with files
 * or raw samples. They cover single STL and multi-block archive loading, the range bar that hides
 * blocks, and the no-normals warning. They also cover the sample button, background and menu
 * toggles reaching both AppSettings and the renderer, explode, build animation, camera reset, and
 * a tap that opens a block's layers. The helpers at the end click the fragment's own options menu
 * and send a down, move, up touch sequence to the GL surface.
 */
package com.meldavia.buildmeup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appyvet.materialrangebar.RangeBar;
import com.meldavia.buildmeup.AppDriver;
import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.main.App;
import com.meldavia.buildmeup.main.LayerViewerActivity;
import com.meldavia.buildmeup.main.MainActivity;
import com.meldavia.buildmeup.model.Block;
import com.meldavia.buildmeup.renderer.AwesomeRenderer;
import com.meldavia.buildmeup.start.GlStandIn;
import com.meldavia.buildmeup.util.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.math.vector.Vector3;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ModelViewerTest {

    /**
     * Copies a raw archive to a temp file with the mim extension; MimLoaderTest shows the
     * extension decides whether the file loads.
     */
    private static File sample(int rawId) {
        return Utils.rawToTempFile(RuntimeEnvironment.getApplication(), rawId, "mim");
    }

    private static boolean visible(int block) {
        // Visibility of the block's 3D object in the scene, which is what the range bar and the
        // build animation change.
        return App.getInstance().getBlock(block).getBlockObject().isVisible();
    }

    @Test
    public void viewIntentWithStlLoadsOneBlockAndShowsBudgetButton() throws Exception {
        // A single box STL with normals; its fifth argument, 3000, is the y value the bounding box
        // reaches below.
        MainActivity activity = AppDriver.launch(AppDriver.stlBox("box.stl", 0, 0, 0, 1000, 3000, 2000, true));

        // A plain STL gives one block and the budget button, and no range bar, loading overlay or
        // error.
        assertEquals(1, App.getInstance().getData().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibBudget).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clLoading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rb).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvErrorMsg).getVisibility());
        assertEquals(3000, AppDriver.renderer(activity).getCurrentObject().getBoundingBox().getMax().y, 1e-6);
    }

    @Test
    public void archiveBlocksFollowTheRangeBar() {
        MainActivity activity = AppDriver.launch(sample(R.raw.slices2));
        RangeBar rangeBar = activity.findViewById(R.id.rb);

        assertEquals(View.VISIBLE, rangeBar.getVisibility());
        // slices2 has blocks 1 to 3, so the bar ticks run from 1 to 3.
        assertEquals(1, rangeBar.getTickStart(), 0);
        assertEquals(3, rangeBar.getTickEnd(), 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ibBudget).getVisibility());

        // Pins on 2 and 3 hide block 1 and show 2 and 3, and the header shows the range as "2 -
        // 3".
        rangeBar.setRangePinsByValue(2, 3);
        AppDriver.settle(activity);
        assertFalse(visible(1));
        assertTrue(visible(2) && visible(3));
        assertEquals("2 - 3", ((TextView) activity.findViewById(R.id.tvHeader)).getText().toString());
    }

    @Test
    public void blockWithoutNormalsShowsWarningUntilALoadWithNormals() throws Exception {
        // False here gives a box without normals, which brings up the no_normals_found message.
        MainActivity activity = AppDriver.launch(AppDriver.stlBox("flat.stl", 0, 0, 0, 10, 10, 10, false));
        TextView error = activity.findViewById(R.id.tvErrorMsg);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.no_normals_found), error.getText().toString());

        // The sample button loads an archive with normals, and that load hides the warning.
        activity.findViewById(R.id.btnTest).performClick();
        AppDriver.settle(activity);
        assertEquals(View.GONE, error.getVisibility());

        // two objects parse into a container: its meshes' normals count
        File obj = new File(activity.getCacheDir(), "two.obj");
        // Four shared vertices and one normal; every face below uses the v//vn form, so each mesh
        // carries normals.
        StringBuilder text = new StringBuilder("v 0 0 0\nv 1 0 0\nv 0 1 0\nv 0 0 1\nvn 0 0 1\n");
        for (String name : new String[]{"cubeA", "cubeB"}) {
            // Each "o" line starts a new object with two faces, whose 1-based indices point into
            // the shared vertex list.
            text.append("o ").append(name).append("\nf 1//1 2//1 3//1\nf 1//1 3//1 4//1\n");
        }
        Files.write(obj.toPath(), text.toString().getBytes());
        activity = AppDriver.launch(obj);
        // Two objects in one file load as a container block, and no warning shows.
        assertTrue(App.getInstance().getBlock(1).getBlockObject().isContainer());
        assertEquals(View.GONE, activity.findViewById(R.id.tvErrorMsg).getVisibility());
    }

    @Test
    public void sampleButtonAlternatesTheTwoSamples() {
        // Launching with null starts without a file, so only the buttons load data.
        MainActivity activity = AppDriver.launch(null);
        View sample = activity.findViewById(R.id.btnTest);

        sample.performClick();
        AppDriver.settle(activity);
        assertTrue(App.getInstance().getBlock(1).getLayers().size() > 0); // slices2 has slices
        sample.performClick();
        AppDriver.settle(activity);
        assertEquals(0, App.getInstance().getBlock(1).getLayers().size()); // stlfiles has none
        // A third click returns to slices2, so the button cycles between just the two samples.
        sample.performClick();
        AppDriver.settle(activity);
        assertTrue(App.getInstance().getBlock(1).getLayers().size() > 0);
    }

    @Test
    public void backgroundTridentAndFloorReachRendererAndSettings() {
        MainActivity activity = AppDriver.launch(null);
        AwesomeRenderer renderer = AppDriver.renderer(activity);
        View switcher = activity.findViewById(R.id.ibBgSwitcher);

        // The setting starts at 0 and each click adds 1 mod 3: click 1 gives 1 and GRAY, click 2
        // gives 2 and WHITE, click 3 gives 0 and BLACK.
        int[] expected = {Color.GRAY, Color.WHITE, Color.BLACK};
        for (int i = 0; i < 3; i++) {
            switcher.performClick();
            AppDriver.settle(activity);
            assertEquals((i + 1) % 3, AppSettings.getInstance().getBackgroundColor());
            assertEquals(expected[i], renderer.getCurrentScene().getBackgroundColor());
        }

        // The current values are read first so the asserts hold whatever earlier tests left in
        // AppSettings.
        boolean trident = AppSettings.getInstance().getShowTrident();
        boolean floor = AppSettings.getInstance().getShowFloor();
        clickMenu(activity, R.id.action_trident);
        clickMenu(activity, R.id.action_floor);
        AppDriver.settle(activity);
        assertEquals(!trident, AppSettings.getInstance().getShowTrident());
        assertEquals(!floor, AppSettings.getInstance().getShowFloor());
        // The toggles must reach the renderer's trident and floor as well as the stored settings.
        assertEquals(!trident, renderer.isTridentVisible());
        assertEquals(!floor, renderer.isFloorVisible());
    }

    @Test
    public void explodeBuildAnimationAndCenterCamera() {
        // stlfiles has three blocks and no slices.
        MainActivity activity = AppDriver.launch(sample(R.raw.stlfiles));
        AwesomeRenderer renderer = AppDriver.renderer(activity);
        Vector3 camera = renderer.getCurrentCamera().getPosition().clone();

        // Explode moves block 1 off the origin, and a second click returns it to length 0.
        activity.findViewById(R.id.ibExplode).performClick();
        AppDriver.settle(activity);
        assertNotEquals(0, App.getInstance().getBlock(1).getBlockObject().getPosition().length(), 1e-6);
        activity.findViewById(R.id.ibExplode).performClick();
        AppDriver.settle(activity);
        assertEquals(0, App.getInstance().getBlock(1).getBlockObject().getPosition().length(), 1e-6);

        clickMenu(activity, R.id.action_build_anim);
        GlStandIn.frames(activity, 1, 100);
        // Right after the build animation starts, no block is visible yet.
        assertTrue(visible(1) == false && !visible(2) && !visible(3));
        GlStandIn.frames(activity, 1, 400);
        // Blocks then appear in number order: first 1 alone, and later all three.
        assertTrue(visible(1) && !visible(2));
        GlStandIn.frames(activity, 3, 400);
        assertTrue(visible(1) && visible(2) && visible(3));

        // A drag from (100, 100) to (300, 250) moves the camera's y, which the centre button must
        // restore.
        drag(activity, 100, 100, 300, 250);
        AppDriver.settle(activity);
        assertNotEquals(camera.y, renderer.getCurrentCamera().getPosition().y, 1e-6);
        activity.findViewById(R.id.ibCenterCam).performClick();
        AppDriver.settle(activity);
        assertEquals(camera.y, renderer.getCurrentCamera().getPosition().y, 1e-6);
    }

    @Test
    public void tapOnBlockOpensItsLayers() {
        MainActivity activity = AppDriver.launch(sample(R.raw.stlfiles));
        SparseArray<Block> blocks = App.getInstance().getData();
        // Screen position of block 3's object, so the tap lands on that block.
        float[] point = GlStandIn.screenPoint(activity, blocks.get(3).getBlockObject());

        // Equal start and end points make the drag a tap.
        drag(activity, point[0], point[1], point[0], point[1]);
        AppDriver.settle(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LayerViewerActivity.class.getName(), started.getComponent().getClassName());
        // The tap starts the layer viewer with block 3's number.
        assertEquals(3, started.getIntExtra("blockNumber", 0));
    }

    /** Picks an item of the fragment's options menu as it builds it (checked states included). */
    private static void clickMenu(MainActivity activity, int id) {
        // The PopupMenu only supplies an empty Menu to inflate into; it is never shown.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.tvHeader)).getMenu();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.model_viewer_fragment);
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
        // Calling the fragment's handler directly skips the activity's menu dispatch.
        fragment.onOptionsItemSelected(menu.findItem(id));
    }

    private static void drag(MainActivity activity, float x0, float y0, float x1, float y1) {
        View surface = GlStandIn.surfaceView(activity);
        long t = SystemClock.uptimeMillis();
        // Each step is {action, point}: point 0 is the start and point 1 the end, so DOWN goes to
        // the start and MOVE and UP go to the end.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            float x = step[1] == 0 ? x0 : x1, y = step[1] == 0 ? y0 : y1;
            // Every event uses the same down and event time t.
            MotionEvent event = MotionEvent.obtain(t, t, step[0], x, y, 0);
            surface.dispatchTouchEvent(event);
            // Each obtained event is recycled once it has been dispatched.
            event.recycle();
        }
        // Runs the work the surface posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
