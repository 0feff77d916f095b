/*
 * Measures Rajawali 3D objects. Area is the sum of the triangle areas read from each leaf's vertex
 * buffer, and size comes from the bounding box. calculateArea rescales that area so that the
 * model's height equals a given distance.
 */
package com.meldavia.buildmeup.extension;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.vector.Vector3;

public final class Object3DExtensionKt {
    public static final List<Vector3> getVertices(FloatBuffer buffer) {
        int capacity = buffer.capacity();
        ArrayList<Vector3> vertices = new ArrayList<>();
        // Reads by absolute index, so the buffer's position is left as it was. A trailing one or
        // two floats are dropped, so capacity 7 gives two vectors.
        for (int i = 0; i < capacity; i += 3) {
            if (capacity > i + 2) {
                vertices.add(new Vector3(buffer.get(i), buffer.get(i + 1), buffer.get(i + 2)));
            }
        }
        return vertices;
    }

    public static final double getArea(Object3D node) {
        double total = 0.0d;
        int i = 0;
        // Only leaves contribute: a node with children has its own geometry ignored, and its area
        // is the sum of its children's areas.
        if (node.getNumChildren() > 0) {
            int childCount = node.getNumChildren();
            while (i < childCount) {
                Object3D child = node.getChildAt(i);
                total += getArea(child);
                i++;
            }
        } else {
            total = nodeArea(node);
        }
        return total;
    }

    private static final double nodeArea(Object3D node) {
        List<Vector3> vertices = getVertices(node.getGeometry().getVertices());
        double total = 0.0d;
        if (!vertices.isEmpty()) {
            // Consecutive vertices are taken as triangles, so 7 vertices yield two triangles and
            // the last vertex is skipped.
            for (int i = 0; i < vertices.size(); i += 3) {
                if (vertices.size() > i + 2) {
                    total += triangleArea(vertices.get(i), vertices.get(i + 1), vertices.get(i + 2));
                }
            }
        }
        return total;
    }

    // Half the length of the cross product of two triangle edges
    private static final double triangleArea(Vector3 p1, Vector3 p2, Vector3 p3) {
        return 0.5d * Math.sqrt(Math.pow((p2.x * p1.y) - (p1.y * p3.x) - (p1.x * p2.y) + (p3.x * p2.y) + (p1.x * p3.y) - (p2.x * p3.y), 2.0d) + Math.pow((p2.x * p1.z) - (p1.z * p3.x) - (p1.x * p2.z) + (p3.x * p2.z) + (p1.x * p3.z) - (p2.x * p3.z), 2.0d) + Math.pow((p2.y * p1.z) - (p1.z * p3.y) - (p1.y * p2.z) + (p3.y * p2.z) + (p1.y * p3.z) - (p2.y * p3.z), 2.0d));
    }

    public static final double getAreaMeters(Object3D node) {
        // For example, 2,500,000 becomes 2.5.
        return getArea(node) / 1000000;
    }

    public static final double height(Object3D node) {
        return size(node).y;
    }

    public static final Vector3 size(Object3D node) {
        return new Vector3(Math.abs(node.getBoundingBox().getMax().x - node.getBoundingBox().getMin().x), Math.abs(node.getBoundingBox().getMax().y - node.getBoundingBox().getMin().y), Math.abs(node.getBoundingBox().getMax().z - node.getBoundingBox().getMin().z));
    }

    public static final double calculateArea(Object3D node, double distance) {
        // Area grows with the square of length, so this gives the area after scaling the model to
        // a height equal to distance. For example, area 10, height 2 and distance 4 give 10 / 0.25
        // = 40.
        return getArea(node) / Math.pow(height(node) / distance, 2.0d);
    }

    public static final double calculateAreaMeters(Object3D node, double distance) {
        // Distance is multiplied by 1000 before scaling, and the area is then divided by 1,000,000
        // as in getAreaMeters.
        return calculateArea(node, distance * 1000) / 1000000;
    }
}
