package com.meldavia.buildmeup.model;

/**
 * One vertex of a slice polygon.
 */
public class Coordinates {
    public float x;
    public float y;

    public Coordinates(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Doubles are narrowed to float, so precision beyond float is lost.
     */
    public Coordinates(double x, double y) {
        this((float) x, (float) y);
    }
}
