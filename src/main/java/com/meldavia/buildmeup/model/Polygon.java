/*
 * Keeps a polygon's name and vertex path; its block, layer and part numbers are parsed from the
 * name on each call and never stored.
 */
package com.meldavia.buildmeup.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a layer, named {@code <block>_<layer>_<part>}.
 */
public class Polygon {
    private final String name;
    private List<Coordinates> path = new ArrayList<>();

    public Polygon(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Coordinates> getPath() {
        return path;
    }

    public void setPath(List<Coordinates> path) {
        this.path = path;
    }

    public int getBlockNumber() {
        return namePart(0);
    }

    public int getLayerNumber() {
        return namePart(1);
    }

    public int getPartNumber() {
        return namePart(2);
    }

    // A missing or non-numeric part reads as 0
    private int namePart(int index) {
        // Example: "12_3_1" gives block 12, layer 3, part 1; "12_x" gives block 12, layer 0 (not
        // numeric) and part 0 (missing).
        String[] parts = name.split("_");
        try {
            return index < parts.length ? Integer.parseInt(parts[index]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
