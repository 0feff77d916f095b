package com.meldavia.buildmeup.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One slice of a block: the polygons that share a layer number.
 */
public class Layer {
    private final int number;
    /**
     * Kept in insertion order; getPolygons returns this list itself, so changes made through it
     * show here.
     */
    private final List<Polygon> polygons = new ArrayList<>();

    public Layer(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    public void addPolygon(Polygon polygon) {
        polygons.add(polygon);
    }
}
