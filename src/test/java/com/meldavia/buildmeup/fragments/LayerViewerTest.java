/*
 * Robolectric checks of the layer viewer screen, which is opened with a block number in its intent
 * and shows that block's layers as a swipe stack. The activity title is tinted with the block's
 * colour. The range bar and the stack follow each other: a swipe moves the bar's pin, and a pin
 * change brings that layer to the top of the stack. Each test loads blocks into App before opening
 * the screen, because the viewer reads the block from there. With a single layer the bar is
 * hidden, and with no usable block number the screen closes.
 */
package com.meldavia.buildmeup.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.appyvet.materialrangebar.RangeBar;
import com.meldavia.buildmeup.AppDriver;
import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.custom.LayerView;
import com.meldavia.buildmeup.custom.SwipeStack;
import com.meldavia.buildmeup.main.App;
import com.meldavia.buildmeup.main.LayerViewerActivity;
import com.meldavia.buildmeup.model.Block;
import com.meldavia.buildmeup.model.Polygon;
import com.meldavia.buildmeup.util.MimLoader;
import com.meldavia.buildmeup.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayerViewerTest {
    /**
     * Application context, used both for intents and to copy raw samples into temp files.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Activity under test; each call to open replaces it.
     */
    private LayerViewerActivity a;

    /**
     * Builds and drives the viewer through create, start and resume, so views and title are ready
     * when this returns.
     */
    private void open(Integer block) {
        Intent intent = new Intent(ctx, LayerViewerActivity.class);
        // A null block leaves out the extra entirely, so the missing-extra case can be tested.
        if (block != null) intent.putExtra("blockNumber", block);
        a = Robolectric.buildActivity(LayerViewerActivity.class, intent).setup().get();
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // layer number on top of the stack, then header and subhead
    private String shown() {
        SwipeStack stack = a.findViewById(R.id.swipeStack);
        // Takes the stack's last child, which is drawn topmost, and finds the LayerView inside it.
        LayerView top = stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.layerView);
        return top.getLayer().getNumber() + " " + text(R.id.tvHeader) + " " + text(R.id.tvSubhead);
    }

    @Test
    public void blockLayersFollowPinAndSwipe() {
        // Loads the three-block slices2 archive into App; the viewer then reads block 2 from it.
        AppDriver.launch(Utils.rawToTempFile(ctx, R.raw.slices2, "mim"));
        open(2);
        CharSequence title = a.getSupportActionBar().getTitle();
        assertEquals("Block 2", title.toString());
        // The title is a Spanned whose first ForegroundColorSpan carries the block colour.
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(App.getInstance().getBlock(2).getColor(), spans[0].getForegroundColor());
        // Comparing against block 1 as well shows the colour is block 2's own, not one shared by
        // all blocks.
        assertNotEquals(App.getInstance().getBlock(1).getColor(), spans[0].getForegroundColor());

        SwipeStack stack = a.findViewById(R.id.swipeStack);
        RangeBar rb = a.findViewById(R.id.rb);
        // Stack item 0 is the highest layer: slices2 gives each block layers 1 to 3, with 3, 2 and
        // 2 parts.
        assertEquals(0, stack.getCurrentItem());
        assertEquals("3 Layer 3 (2 parts)", shown());

        stack.swipeTopViewToLeft();
        // After one swipe the bar's right pin reads 2, matching the new top layer.
        assertEquals("2", rb.getRightPinValue());
        assertEquals("2 Layer 2 (2 parts)", shown());

        // Bar index 0 is layer 1, and layer 1 is stack item 2, so item = 3 - layer here.
        rb.setSeekPinByIndex(0);
        assertEquals(2, stack.getCurrentItem());
        assertEquals("1 Layer 1 (3 parts)", shown());
        // Only the right value, 3, decides the shown layer, so layer 3 comes back to the top.
        rb.setRangePinsByValue(1, 3);
        assertEquals("3 Layer 3 (2 parts)", shown());

        // The Up button finishes the activity.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void oneLayerHidesBar() throws Exception {
        // One-block archive: an empty b1.stl plus two slice lines, 1_1_1 and 1_1_2, so block 1 has
        // a single layer with 2 parts.
        File mim = new File(ctx.getCacheDir(), "one.mim");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(mim))) {
            out.putNextEntry(new ZipEntry("b1.stl"));
            out.write("solid s\nendsolid s\n".getBytes());
            out.putNextEntry(new ZipEntry("slices.txt"));
            out.write("1_1_1 0 0 9 0 9 9\n1_1_2 10 0 19 0 19 9\n".getBytes());
        }
        // The asserts below rely on the callback having run by the time load returns, as
        // MimLoaderTest also relies on.
        MimLoader.COMPANION.load(ctx, mim, new MimLoader.BlocksLoadedCallback() {
            public void onBlocksLoaded(SparseArray<Block> b, List<? extends Polygon> p) { App.getInstance().setData(b); }
            // A load failure fails the test here rather than leaving App empty.
            public void onLoadFailure() { fail(); }
        });
        open(1);
        // With only one layer the range bar is GONE.
        assertEquals(View.GONE, a.findViewById(R.id.rb).getVisibility());
        assertEquals("1 Layer 1 (2 parts)", shown());
        assertFalse(a.isFinishing());
    }

    @Test
    public void noBlockNumberCloses() {
        // Without a blockNumber extra the viewer finishes at once.
        open(null);
        assertTrue(a.isFinishing());
        // A block number of 0 is handled the same way as a missing one.
        open(0);
        assertTrue(a.isFinishing());
    }
}
