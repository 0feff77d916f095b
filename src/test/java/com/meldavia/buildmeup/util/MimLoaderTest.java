/*
 * Robolectric checks of MimLoader, which reads a zip archive into numbered blocks through a
 * callback. b<N>.stl and n<N>.stl go to block N. Other STL files take the following numbers in
 * name order. slices.txt lines named block_layer_part, each followed by x y pairs, become layer
 * polygons of existing blocks. An unknown extension or bytes that are not a zip report failure and
 * deliver no blocks. The load helper resets the captured result and flag before every call.
 */
package com.meldavia.buildmeup.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.SparseArray;

import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.model.Block;
import com.meldavia.buildmeup.model.Layer;
import com.meldavia.buildmeup.model.Polygon;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MimLoaderTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SparseArray<Block> blocks;
    private boolean failed;

    /**
     * The asserts rely on the callback having run by the time load returns.
     */
    private void load(File file) {
        blocks = null;
        // Reset so a result from the previous load cannot leak into the next assert.
        failed = false;
        MimLoader.COMPANION.load(ctx, file, new MimLoader.BlocksLoadedCallback() {
            public void onBlocksLoaded(SparseArray<Block> b, List<? extends Polygon> p) { blocks = b; }
            public void onLoadFailure() { failed = true; }
        });
    }

    @Test
    public void sampleArchiveGivesBlocksWithFilesAndLayers() {
        load(Utils.rawToTempFile(ctx, R.raw.slices2, "mim"));
        assertEquals(3, blocks.size());
        int[] parts = {3, 2, 2}; // slices.txt: every block has layers 1..3 with 3, 2, 2 parts
        for (int b = 1; b <= 3; b++) {
            Block block = blocks.get(b);
            // Each block gets both its b<N> model file and its n<N> number file.
            assertEquals("b" + b + ".stl", block.getBlockFile().getName());
            assertEquals("n" + b + ".stl", block.getNumberFile().getName());
            assertEquals(3, block.getLayers().size());
            for (int l = 1; l <= 3; l++) {
                List<Polygon> polygons = block.getLayer(l).getPolygons();
                assertEquals(parts[l - 1], polygons.size());
                // Every polygon's name starts with "block_layer", e.g. "1_2" for block 1, layer 2.
                for (Polygon p : polygons) assertEquals(b + "_" + l, p.getName().substring(0, 3));
            }
        }
        Polygon p = blocks.get(1).getLayer(1).getPolygons().get(2); // 1_1_3 1900 1600 3600 1600 2700 2000
        // The coordinates after the name read as x y pairs, so six numbers make 3 points, the
        // third being (2700, 2000).
        assertEquals(3, p.getPath().size());
        assertEquals(2700f, p.getPath().get(2).x, 0);
        assertEquals(2000f, p.getPath().get(2).y, 0);
    }

    @Test
    public void archivesWithoutSlicesOrBlockNumbersOrWithAPolygonOfNoBlock() throws Exception {
        load(Utils.rawToTempFile(ctx, R.raw.stlfiles, "mim"));
        assertEquals(3, blocks.size());
        // Without slices.txt no block has layers.
        for (int i = 0; i < 3; i++) assertEquals(0, blocks.valueAt(i).getLayers().size());

        File zip = new File(ctx.getCacheDir(), "plain.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entries are written out of name order, so the numbering below cannot come from
            // the order in the zip.
            for (String name : new String[]{"z.stl", "x.stl", "n1.stl", "y.stl", "b1.stl"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write("solid s\nendsolid s\n".getBytes());
            }
            out.putNextEntry(new ZipEntry("slices.txt"));
            out.write("1_2_1 0 0 1 0 1 1\n9_1_1 0 0 1 0 1 1\n".getBytes()); // no block 9
        }
        load(zip);
        // in name order: b1, n1 -> block 1; then x, y, z -> blocks 2, 3, 4
        assertEquals(4, blocks.size());
        assertEquals("b1.stl", blocks.get(1).getBlockFile().getName());
        assertEquals("n1.stl", blocks.get(1).getNumberFile().getName());
        assertEquals(1, blocks.get(1).getLayer(2).getPolygons().size());
        for (int b = 2; b <= 4; b++) assertEquals("xyz".charAt(b - 2) + ".stl", blocks.get(b).getBlockFile().getName());
    }

    @Test
    public void unknownExtensionOrBrokenArchiveFails() throws Exception {
        // The same archive with a rar extension fails, so the extension decides before the content
        // is read.
        load(Utils.rawToTempFile(ctx, R.raw.slices2, "rar"));
        assertTrue(failed);
        assertNull(blocks);

        File broken = new File(ctx.getCacheDir(), "broken.mim");
        // Plain text saved with a mim name fails as a broken zip.
        Files.write(broken.toPath(), "not a zip".getBytes());
        load(broken);
        assertTrue(failed);
        assertNull(blocks);
    }
}
