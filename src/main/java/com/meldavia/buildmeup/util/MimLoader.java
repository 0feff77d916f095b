/*
 * Loads an archive into numbered Block objects and their polygon outlines. unzipMim extracts a
 * .mim or .zip file into a cache folder, maps each top-level file to a Block by the number in its
 * name, and parses slices.txt into Polygons. processResults then files each polygon into a layer
 * of its block. load runs this on the calling thread, while loadAsync runs it through AsyncTask
 * with the result arriving in onPostExecute; both report through the optional callback. The blocks
 * and polygons fields carry state between these steps and are replaced each time an accepted file
 * is unzipped.
 */
package com.meldavia.buildmeup.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.meldavia.buildmeup.model.Block;
import com.meldavia.buildmeup.model.Coordinates;
import com.meldavia.buildmeup.model.Layer;
import com.meldavia.buildmeup.model.Polygon;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import net.lingala.zip4j.core.ZipFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MimLoader extends AsyncTask<File, Integer, Boolean> {
    /**
     * Exactly one of the two methods is called per finished load, and only when a callback is set.
     */
    public interface BlocksLoadedCallback {


        public void onBlocksLoaded(SparseArray<Block> blocks, List<? extends Polygon> polygons);

        public void onLoadFailure();
    }

    private final Context mContext;
    private final File mFile;
    private SparseArray<Block> blocks;
    private List<Polygon> polygons;
    private BlocksLoadedCallback onBlocksLoadedCallback;
    private static final String TAG = MimLoader.class.getSimpleName();

    // Default-arguments constructor: bit 4 of the mask means no callback was passed
    public MimLoader(Context context, File file, BlocksLoadedCallback blocksLoadedCallback, int mask, DefaultConstructorMarker marker) {
        this(context, file, (mask & 4) != 0 ? null : blocksLoadedCallback);
    }

    /**
     * Returns false straight away for any other extension, leaving the previous blocks and
     * polygons in place. Any exception while opening, decrypting, extracting, listing or parsing
     * is caught and also yields false; callers only process and report the maps when this returns
     * true.
     */
    private final boolean unzipMim(Context context, File file) {
        boolean success = false;
        String fileName = file.getName();
        String fileExtension = Utils.getFileExtension(fileName);
        if(!".mim".equals(fileExtension) && !".zip".equals(fileExtension)) {
            return success;
        }
        blocks = new SparseArray<>();
        polygons = new ArrayList<>();


        try {
            ZipFile zipFile = new ZipFile(file);

            if (zipFile.isEncrypted()) {
                zipFile.setPassword(PathUtil.getMagic());
            }

            // An existing extraction directory is removed first, so files from an earlier archive
            // are not picked up.
            File dir = new File(context.getCacheDir(), "/unzip/temps");
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                Utils.deleteFolder(dir);
            }

            zipFile.extractAll(dir.getAbsolutePath());//extract contents of the mim into the cache dir


            // A name made of one letter and a number, like n12.png or b12.png, goes to block 12. A
            // name whose remainder isn't a number takes the running number, which starts at 1 and
            // follows the previous file: sorted names aa.png and n3.png give blocks 1 and 3.
            int blockNumber = 1;
            // listFiles has no set order: sorted by name, fallback numbering is the same each time
            File[] files = dir.listFiles();
            Arrays.sort(files);
            for (File f : files) {
                String filename = f.getName();
                // Subfolders of the archive are skipped, not searched.
                if (!f.isDirectory()) {
                    if (filename.equals("slices.txt")) {
                        // Without a slices.txt the polygons list stays empty and no layers are
                        // built.
                        polygons = MimLoader.COMPANION.loadPolygons(f);
                        continue;
                    }
                    // Everything from the first dot on is dropped, so n12.a.png still reads as 12.
                    String baseName = filename.substring(0, filename.indexOf("."));
                    try {
                        blockNumber = Integer.parseInt(baseName.substring(1));
                    } catch (Exception e) {
                        // no number in the name: keep the running block number
                    }
                    int nextBlockNumber = blockNumber + 1;
                    Log.i(TAG, "ZIP LOAD: " + filename + " - " + blockNumber);
                    // A file starting with n and one without, under the same number, share one
                    // Block; a second file of the same kind replaces the first.
                    Block block = blocks.get(blockNumber);
                    if (block == null) {
                        block = new Block(blockNumber, null, null, null, null, null, 0, 126, null);
                        blocks.put(blockNumber, block);
                    }
                    if (filename.startsWith("n")) {
                        block.setNumberFile(f);
                    } else {
                        block.setBlockFile(f);
                    }
                    blockNumber = nextBlockNumber;
                }
            }
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            SLog.INSTANCE.e("Error here whaaaaaaaaa");
        }

        return success;
    }



    public static final MimLoader.Companion COMPANION = new MimLoader.Companion(null);

    /**
     * Runs the whole load on the calling thread and calls the callback there; a failed unzip skips
     * processResults and reports onLoadFailure.
     */
    public final void load() {
        boolean result = this.unzipMim(this.mContext, this.mFile);
        if(result) {
            this.processResults();
        }

        Log.i(TAG, "RESULT: " + result);

        if(result && this.onBlocksLoadedCallback != null) {
            this.onBlocksLoadedCallback.onBlocksLoaded(this.blocks, this.polygons);
        } else if(!result && this.onBlocksLoadedCallback != null) {
            this.onBlocksLoadedCallback.onLoadFailure();
        }

    }

    /**
     * Hands mFile to AsyncTask, which runs doInBackground off the main thread and onPostExecute on
     * it; AsyncTask allows each instance to be executed only once.
     */
    public final void loadAsync() {
        this.execute(this.mFile);
    }

    /**
     * Each polygon's block and layer numbers choose its layer. A missing layer is created on first
     * use. A polygon whose block the archive doesn't hold is left out of the layers.
     */
    private final void processResults() {
        Iterator<Polygon> iterator = this.polygons.iterator();

        while(iterator.hasNext()) {
            Polygon polygon = iterator.next();
            int bNum = polygon.getBlockNumber();
            int layerNum = polygon.getLayerNumber();
            Block block = this.blocks.get(bNum);
            if(block == null) {
                continue;
            }
            Layer targetLayer = block.getLayer(layerNum);
            if(targetLayer == null) {
                targetLayer = new Layer(layerNum);
                block.addLayer(targetLayer);
            }

            // Polygons are added to a layer in slices.txt line order.
            targetLayer.addPolygon(polygon);
        }
    }

    public MimLoader(Context context, File file, BlocksLoadedCallback onBlocksLoadedCallback) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.mContext = context;
        Intrinsics.checkNotNullParameter(file, "mFile");
        this.mFile = file;
        this.onBlocksLoadedCallback = onBlocksLoadedCallback;
       this.blocks = new SparseArray<>();
       this.polygons = new ArrayList<>();
    }

    /**
     * Reads the file from the execute argument rather than mFile; a null entry fails the load
     * without touching blocks or polygons.
     */
    public Boolean doInBackground(File... files) {
        Intrinsics.checkNotNullParameter(files, "files");
        File file = files[0];
        if(file != null) {
            boolean result = this.unzipMim(this.mContext, file);
            Log.i(TAG, "RESULT: " + result);
            if(result) {
                this.processResults();
                return Boolean.TRUE;
            }
        }
        Log.i(TAG, "RESULT: NOPE");
        return Boolean.FALSE;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Unboxes into the primitive overload; doInBackground only ever returns TRUE or FALSE.
        onPostExecute(result.booleanValue());
    }

    public void onPostExecute(boolean result) {
        super.onPostExecute(result);
        if(result && this.onBlocksLoadedCallback != null) {
            this.onBlocksLoadedCallback.onBlocksLoaded(this.blocks, this.polygons);
        } else if(!result && this.onBlocksLoadedCallback != null) {
            this.onBlocksLoadedCallback.onLoadFailure();
        }

    }

    /**
     * Can swap the callback before the load reports, because the field is read only when results
     * are delivered.
     */
    public final void setOnBlocksLoadedCallback(BlocksLoadedCallback onBlocksLoadedCallback) {
        this.onBlocksLoadedCallback = onBlocksLoadedCallback;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }



        /**
         * Each line of the file is one polygon: a name, then whitespace-separated x y pairs read
         * as floats. Blank tokens, such as the empty one a trailing space leaves, are skipped, so
         * the line "p 1 2 3 4 " gives polygon p with (1,2) and (3,4). A read error returns an
         * empty list, while a non-numeric or unpaired value throws here and unzipMim turns that
         * into a failed load.
         */
        private List<Polygon> loadPolygons(File file) {
            Log.i(TAG, "Loading Polygons... ");

            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                List<Polygon> polygonsList = new ArrayList<>();


                while (true) {
                    String bounds = reader.readLine();
                    if (bounds != null) {
                        String[] boundsArr = new Regex("\\s+").split(bounds, 0).toArray(new String[0]);
                        String polygonName = boundsArr[0];//First element is the polygon name, then the vertex coordinates
                        Log.i(TAG, "Polygon ID: " + polygonName + " ");
                        List<Coordinates> boundingList = new ArrayList<>();

                        int i = 1; //Skip first elem (name of polygon)
                        for(int length = boundsArr.length; i < length; i += 2) {
                            if (!StringsKt.isBlank(boundsArr[i])) {
                                SLog.INSTANCE.d( "VAL: " + boundsArr[i] + " " + boundsArr[i + 1] + " ");
                                boundingList.add(new Coordinates(Float.parseFloat(boundsArr[i]),
                                        Float.parseFloat(boundsArr[i + 1])));
                            }
                        }

                        Polygon polygon = new Polygon(polygonName);
                        polygon.setPath(boundingList);
                        polygonsList.add(polygon);

                    } else {
                        break;
                    }
                }
                return polygonsList;
            } catch (IOException e) {
               e.printStackTrace();
               return new ArrayList<>();
            }
        }

        /**
         * One-call helper: builds a loader and runs load on the calling thread.
         */
        public final void load(Context ctx, File mimFile, BlocksLoadedCallback callback) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            Intrinsics.checkNotNullParameter(mimFile, "mimFile");
            MimLoader loader = new MimLoader(ctx, mimFile, callback);
            loader.load();
        }

    }
}
