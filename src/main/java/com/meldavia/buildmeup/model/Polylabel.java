/*
 * Searches a polygon's bounding box for its most interior point by covering the box with square
 * cells and refining the most promising cells first. Each Cell computes, when it is built, its
 * center's signed distance to the outline from getPath and an upper bound for any point the cell
 * covers. polylabel polls cells by that bound and keeps the deepest center seen, starting from the
 * area centroid or the box center. It splits a cell into four only while the cell's bound beats
 * the best distance by more than precision.
 */
package com.meldavia.buildmeup.model;

import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Finds the point inside a polygon that lies farthest from its outline.
 */
public class Polylabel {

    public static class Cell {
        private final double x;
        private final double y;
        private final double distance;
        private final double max;
        private final double halfSize;

        private Cell(double x, double y, double halfSize, Polygon polygon) {
            this.x = x;
            this.y = y;
            this.halfSize = halfSize;
            distance = pointToPolygonDist(x, y, polygon);
            // Distance to the outline changes no faster than the point moves, so no covered point
            // lies deeper than the center's distance plus the half diagonal: distance 3 with
            // halfSize 1 gives max 4.414.
            max = distance + halfSize * Math.sqrt(2);
        }

        /**
         * Measures to the projection of P onto AB, clamped to the segment: t above 1 measures to
         * B, t at or below 0 to A, otherwise to the foot point. A=(0,0), B=(2,0), P=(1,1) gives
         * t=0.5, foot (1,0), result 1.
         */
        private double getSegDistSq(double px, double py, Coordinates pointA, Coordinates pointB) {

            double a = pointA.x;
            double b = pointA.y;
            double dx = pointB.x - a;
            double dy = pointB.y - b;

            if (dx != 0 || dy != 0) {
                double t = ((px - a) * dx + (py - b) * dy) / (dx * dx + dy * dy);
                if (t > 1) {
                    a = pointB.x;
                    b = pointB.y;
                } else if (t > 0) {
                    a += dx * t;
                    b += dy * t;
                }
            }
            dx = px - a;
            dy = py - b;

            return dx * dx + dy * dy;
        }

        /**
         * Positive inside (odd crossing count), negative outside. j starts at the last vertex and
         * trails i, so the closing edge back to the first vertex is included.
         */
        private double pointToPolygonDist(double x, double y, Polygon polygon) {

            List<Coordinates> vertices = polygon.getPath();
            int numVertices = vertices.size();
            boolean inside = false;
            double minDistSq = Double.MAX_VALUE;

            for (int i = 0, j = numVertices - 1; i < numVertices; j = i++) {
                Coordinates pointA = vertices.get(i);
                Coordinates pointB = vertices.get(j);

                double ax = pointA.x;
                double ay = pointA.y;
                double bx = pointB.x;
                double by = pointB.y;

                // Counts crossings of a ray from the point toward +x. The first test makes sure by
                // differs from ay, so the division never divides by zero.
                if ((ay > y != by > y) && (x < (bx - ax) * (y - ay) / (by - ay) + ax)) {
                    inside = !inside;
                }

                minDistSq = Math.min(minDistSq, getSegDistSq(x, y, pointA, pointB));
            }
            return (inside ? 1 : -1) * Math.sqrt(minDistSq);
        }

        public static double getX(Cell cell) {
            return cell.x;
        }

        public static double getY(Cell cell) {
            return cell.y;
        }

        public static double getMax(Cell cell) {
            return cell.max;
        }

        public static double getDistance(Cell cell) {
            return cell.distance;
        }

        public static double getHalfSize(Cell cell) {
            return cell.halfSize;
        }


    }

    public static class CellComparator implements Comparator<Cell> {
        private CellComparator() {
        }

        @Override
        public int compare(Cell a, Cell b) {
            // The arguments are reversed so the min-heap PriorityQueue polls the largest bound
            // first.
            return Double.compare(Cell.getMax(b), Cell.getMax(a));
        }
    }

    /**
     * Shoelace centroid: area collects 3f per edge, which is six times the signed area, so the
     * winding direction cancels in the division. The unit square (0,0),(1,0),(1,1),(0,1) gives
     * x=y=-3 and area=-6, so the centroid is (0.5,0.5). Zero area falls back to the first vertex,
     * and a half size of 0 makes max equal distance.
     */
    private static Cell getCentroidCell(Polygon polygon) {

        List<Coordinates> points = polygon.getPath();

        double area = 0;
        double x = 0;
        double y = 0;
        int len = points.size();
        int j = len - 1;

        for (int i = 0; i < len; j = i++) {
            Coordinates a = points.get(i);
            Coordinates b = points.get(j);

            double ax = a.x;
            double ay = a.y;
            double bx = b.x;
            double by = b.y;

            double f = ax * by - bx * ay;
            x += (ax + bx) * f;
            y += (ay + by) * f;
            area += f * 3;
        }
        if (area == 0) {
            Coordinates c = points.get(0);
            return new Cell(c.x, c.y, 0, polygon);
        }
        return new Cell(x / area, y / area, 0, polygon);
    }

    public static Coordinates polylabel(Polygon polygon, double precision) {
        double minX, minY, maxX, maxY;

        // find the bounding box of the outer ring
        minX = minY = Double.MAX_VALUE;
        maxX = maxY = -Double.MAX_VALUE;

        for (Coordinates coordinates : polygon.getPath()) {
            double x = coordinates.x;
            double y = coordinates.y;

            minX = StrictMath.min(minX, x);
            minY = StrictMath.min(minY, y);
            maxX = StrictMath.max(maxX, x);
            maxY = StrictMath.max(maxY, y);
        }

        double width = maxX - minX;
        double height = maxY - minY;
        // The shorter side sets the cell size: a 10 by 4 box makes three cells of side 4, centered
        // 2, 6 and 10 along x, and the last one reaches past the box.
        double cellSize = Math.min(width, height);
        double h = cellSize / 2;

        // A flat or single-point ring has no area to search.
        if (cellSize == 0) return new Coordinates(minX, minY);

        // a priority queue of cells in order of their "potential" (max distance to polygon)
        PriorityQueue<Cell> cellQueue = new PriorityQueue<>(11, new CellComparator());

        for (double x = minX; x < maxX; x += cellSize) {
            for (double y = minY; y < maxY; y += cellSize) {
                cellQueue.add(new Cell(x + h, y + h, h, polygon));
            }
        }

        // take centroid as the first best guess
        Cell bestCell = getCentroidCell(polygon);

        // second guess: bounding box centroid
        Cell bboxCell = new Cell(minX + width / 2, minY + height / 2, 0, polygon);
        if (Cell.getDistance(bboxCell) > Cell.getDistance(bestCell)) {
            bestCell = bboxCell;
        }

        while (!cellQueue.isEmpty()) {
            // pick the most promising cell from the queue
            Cell cell = cellQueue.poll();

            if (Cell.getDistance(cell) > Cell.getDistance(bestCell)) bestCell = cell;

            // This cell cannot gain more than precision, so it is not split. Cells come out by
            // falling max and best only improves, so every cell after it is dropped too.
            if (Cell.getMax(cell) - Cell.getDistance(bestCell) <= precision) continue;

            // Halving the half size on each split narrows max toward distance, which is what ends
            // the search.
            h = Cell.getHalfSize(cell) / 2;

            Cell cell1 = new Cell(Cell.getX(cell) - h, Cell.getY(cell) - h, h, polygon);
            Cell cell2 = new Cell(Cell.getX(cell) + h, Cell.getY(cell) - h, h, polygon);
            Cell cell3 = new Cell(Cell.getX(cell) - h, Cell.getY(cell) + h, h, polygon);
            Cell cell4 = new Cell(Cell.getX(cell) + h, Cell.getY(cell) + h, h, polygon);

            cellQueue.add(cell1);
            cellQueue.add(cell2);
            cellQueue.add(cell3);
            cellQueue.add(cell4);

        }
        return new Coordinates(Cell.getX(bestCell), Cell.getY(bestCell));
    }
}
