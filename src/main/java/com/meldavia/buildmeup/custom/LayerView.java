/*
 * Renders a Layer as filled, outlined polygons with part-number labels. setLayer does the heavy
 * work once: it takes the bounding box of all vertices and runs Polylabel on each polygon, storing
 * one label per polygon in the same order. onDraw then maps model coordinates to view pixels with
 * one uniform scale and offset. It draws every shape first and every label after, so no fill
 * covers a number.
 */
package com.meldavia.buildmeup.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meldavia.buildmeup.model.Coordinates;
import com.meldavia.buildmeup.model.Layer;
import com.meldavia.buildmeup.model.Polygon;
import com.meldavia.buildmeup.model.Polylabel;
import com.meldavia.buildmeup.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one layer of a block: every part filled in a colour of its own and outlined, scaled to
 * fit the view with its aspect kept, y pointing up, and labelled with its part number at the
 * point of the part farthest from its outline.
 */
public class LayerView extends View {

    private static final float MARGIN_DP = 16;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private final List<Coordinates> labels = new ArrayList<>();
    private final float density;

    private Layer layer;

    public LayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5F * density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Layer getLayer() {
        return layer;
    }

    /** Keeps the layer, finds its bounds and each part's label point once, and redraws. */
    public void setLayer(Layer layer) {
        this.layer = layer;
        labels.clear();
        bounds.setEmpty();
        boolean first = true;
        if (layer != null) {
            for (Polygon polygon : layer.getPolygons()) {
                for (Coordinates c : polygon.getPath()) {
                    // The first vertex seeds the box, since union on an empty RectF would also
                    // take in the origin.
                    if (first) bounds.set(c.x, c.y, c.x, c.y); else bounds.union(c.x, c.y);
                    first = false;
                }
            }
            // A thousandth of the layer's size is fine enough for a label
            double precision = Math.max(Math.max(bounds.width(), bounds.height()) / 1000, 1e-6);
            for (Polygon polygon : layer.getPolygons()) {
                // A null entry for a polygon without points keeps labels index-aligned with
                // getPolygons(), which onDraw relies on; setLayer must run again if the layer's
                // polygon list changes.
                labels.add(polygon.getPath().isEmpty() ? null : Polylabel.polylabel(polygon, precision));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setLayer, or for a layer without polygons.
        if (layer == null || labels.isEmpty()) return;
        float margin = MARGIN_DP * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin;
        // The smaller ratio wins so the whole layer fits: content of 400x300 px and bounds of
        // 20x10 give min(20, 30) = 20 px per unit. The 1e-6 floor stops a division by zero for a
        // single point or a flat layer.
        float scale = Math.min(width / Math.max(bounds.width(), 1e-6F),
                height / Math.max(bounds.height(), 1e-6F));
        // Centre of the layer goes to the centre of the view; model y grows upwards
        float cx = getPaddingLeft() + margin + width / 2 - bounds.centerX() * scale;
        // The plus here, and the minus per point below, flip the y axis: a vertex at
        // bounds.centerY() lands on the content's vertical centre, and a larger y moves it up.
        float cy = getPaddingTop() + margin + height / 2 + bounds.centerY() * scale;
        List<Polygon> polygons = layer.getPolygons();
        for (int i = 0; i < polygons.size(); i++) {
            List<Coordinates> points = polygons.get(i).getPath();
            if (points.isEmpty()) continue;
            path.rewind();
            for (int j = 0; j < points.size(); j++) {
                float x = cx + points.get(j).x * scale;
                float y = cy - points.get(j).y * scale;
                if (j == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
            int color = Utils.scatterColor(polygons.size(), i);
            // Keeps the colour's RGB and sets alpha to 0x80, about half opaque; the outline uses
            // the full colour.
            fillPaint.setColor(color & 0x00FFFFFF | 0x80000000);
            strokePaint.setColor(color);
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        for (int i = 0; i < polygons.size(); i++) {
            Coordinates label = labels.get(i);
            if (label == null) continue;
            // ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline down until the text's vertical middle sits on the label point.
            canvas.drawText(String.valueOf(polygons.get(i).getPartNumber()), cx + label.x * scale,
                    cy - label.y * scale - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
