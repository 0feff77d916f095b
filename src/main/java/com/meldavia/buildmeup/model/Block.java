/*
 * Plain holder whose fields, all but the number, are filled or replaced by callers after
 * construction. The layer map is keyed by each layer's own number. hasNormals answers by a
 * recursive walk over the block object alone, leaving the number object out.
 */
package com.meldavia.buildmeup.model;

import android.util.SparseArray;

import java.io.File;
import java.nio.FloatBuffer;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.rajawali3d.Object3D;

/**
 * One numbered block of a model: its block and number files, the 3D objects loaded from them, its
 * layers keyed by layer number and its colour.
 */
public class Block {
    private final int number;
    private File blockFile;
    private File numberFile;
    private Object3D blockObject;
    private Object3D numberObject;
    private SparseArray<Layer> layers;
    private int color;

    public Block(int number, File blockFile, File numberFile, Object3D blockObject, Object3D numberObject,
                 SparseArray<Layer> layers, int color) {
        this.number = number;
        this.blockFile = blockFile;
        this.numberFile = numberFile;
        this.blockObject = blockObject;
        this.numberObject = numberObject;
        this.layers = layers;
        this.color = color;
    }

    // Default-arguments constructor: bits 1 to 6 of the mask give the defaults of the parameters
    // after the number
    public Block(int number, File blockFile, File numberFile, Object3D blockObject, Object3D numberObject,
                 SparseArray<Layer> layers, int color, int mask, DefaultConstructorMarker marker) {
        // Example: mask 126 (2+4+8+16+32+64) sets every parameter after the number to its default:
        // null files and objects, an empty layer map and colour 0; bit 1 is not read, so the
        // number is always taken as given.
        this(number, (mask & 2) != 0 ? null : blockFile, (mask & 4) != 0 ? null : numberFile,
                (mask & 8) != 0 ? null : blockObject, (mask & 16) != 0 ? null : numberObject,
                (mask & 32) != 0 ? new SparseArray<>() : layers, (mask & 64) != 0 ? 0 : color);
    }

    public int getNumber() {
        return number;
    }

    public File getBlockFile() {
        return blockFile;
    }

    public void setBlockFile(File blockFile) {
        this.blockFile = blockFile;
    }

    public File getNumberFile() {
        return numberFile;
    }

    public void setNumberFile(File numberFile) {
        this.numberFile = numberFile;
    }

    public Object3D getBlockObject() {
        return blockObject;
    }

    public void setBlockObject(Object3D blockObject) {
        this.blockObject = blockObject;
    }

    public Object3D getNumberObject() {
        return numberObject;
    }

    public void setNumberObject(Object3D numberObject) {
        this.numberObject = numberObject;
    }

    public SparseArray<Layer> getLayers() {
        return layers;
    }

    public Layer getLayer(int layerNumber) {
        // Returns null when no layer has that number.
        return layers.get(layerNumber);
    }

    public void addLayer(Layer layer) {
        // Keyed by the layer's own number, so adding a second layer with the same number replaces
        // the first.
        layers.put(layer.getNumber(), layer);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Whether the block's geometry came with normals: each mesh under the block object (a
     * container's children, recursively) has a normal buffer holding any non-zero value.
     */
    public boolean hasNormals() {
        return hasNormals(blockObject);
    }

    private static boolean hasNormals(Object3D object) {
        // A container counts only when it has at least one child and every child, checked the same
        // way, has normals; the first child without them ends the walk with false.
        if (object != null && object.isContainer()) {
            for (int i = 0; i < object.getNumChildren(); i++) {
                if (!hasNormals(object.getChildAt(i))) {
                    return false;
                }
            }
            return object.getNumChildren() > 0;
        }
        // A null object or a mesh without geometry has no normals.
        if (object == null || object.getGeometry() == null) {
            return false;
        }
        FloatBuffer normals = object.getGeometry().getNormals();
        if (normals == null) {
            return false;
        }
        // Absolute get(i) reads up to the limit without moving the buffer's position; a buffer
        // holding only zeros counts as no normals.
        for (int i = 0; i < normals.limit(); i++) {
            if (normals.get(i) != 0f) {
                return true;
            }
        }
        return false;
    }
}
