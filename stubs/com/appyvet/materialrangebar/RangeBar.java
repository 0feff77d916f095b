package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the material range bar library (com.appyvet:materialrangebar, not served by the
 * registries): a horizontal bar with whole-number ticks from tickStart to tickEnd (interval 1) and
 * two pins, or one pin when the layout sets {@code app:mrb_rangeBar="false"} (then the left pin
 * stays on the first tick and is not drawn). A touch moves the nearest pin to the nearest tick.
 * Every pin change, from a setter or a touch, is reported to the listener.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                String leftPinValue, String rightPinValue);

        void onTouchStarted(RangeBar rangeBar);

        void onTouchEnded(RangeBar rangeBar);
    }

    private static final float TICK_INTERVAL = 1F;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final boolean rangeBar;

    private float tickStart = 1F;
    private float tickEnd = 5F;
    private int leftIndex = 0;
    private int rightIndex = 4;
    private List<Integer> connectingLineColors = new ArrayList<>();
    private OnRangeBarChangeListener listener;
    // Pin moved by the touch in progress: true for the right pin
    private boolean draggingRight = true;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        rangeBar = readRangeBarAttribute(attrs);
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2 * density);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        pinPaint.setColor(0xFF3F51B5);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    // Read by name so the stand-in needs no R class; the attribute is declared in the app's attrs
    private static boolean readRangeBarAttribute(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("mrb_rangeBar".equals(attrs.getAttributeName(i))) {
                    return attrs.getAttributeBooleanValue(i, true);
                }
            }
        }
        return true;
    }

    public float getTickStart() {
        return tickStart;
    }

    /** Changing the ticks puts the pins back on the full range. */
    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetPins();
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetPins();
    }

    public OnRangeBarChangeListener getOnRangeBarChangeListener() {
        return listener;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** One colour per tick; the line from tick i to tick i + 1 takes colour i. */
    public void setConnectingLineColors(List<Integer> colors) {
        connectingLineColors = colors == null ? new ArrayList<Integer>() : new ArrayList<>(colors);
        invalidate();
    }

    /**
     * Values off the ticks are clamped here; the library throws IllegalArgumentException for pins
     * out of range.
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        int left = indexOf(leftPinValue);
        int right = indexOf(rightPinValue);
        setPins(rangeBar ? Math.min(left, right) : 0, rangeBar ? Math.max(left, right) : right);
    }

    /** Moves the right pin to the tick at index; the left pin goes to the first tick. */
    public void setSeekPinByIndex(int index) {
        // An index off the ticks is clamped here, unlike the library, which throws
        // IllegalArgumentException.
        setPins(0, clamp(index));
    }

    /** Not called by the app; lets a caller (the start's printout) read the whole range. */
    public String getLeftPinValue() {
        return valueAt(leftIndex);
    }

    public String getRightPinValue() {
        return valueAt(rightIndex);
    }

    private int getTickCount() {
        return Math.max(1, (int) ((tickEnd - tickStart) / TICK_INTERVAL) + 1);
    }

    private void resetPins() {
        setPins(0, getTickCount() - 1);
    }

    private int indexOf(float value) {
        return clamp(Math.round((value - tickStart) / TICK_INTERVAL));
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(getTickCount() - 1, index));
    }

    private String valueAt(int index) {
        return String.valueOf(Math.round(tickStart + index * TICK_INTERVAL));
    }

    private void setPins(int left, int right) {
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, getLeftPinValue(),
                    getRightPinValue());
        }
    }

    private float pinRadius() {
        return 12 * density;
    }

    private float xOf(int index) {
        float start = getPaddingLeft() + pinRadius();
        float length = getWidth() - getPaddingRight() - pinRadius() - start;
        int count = getTickCount();
        return count == 1 ? start + length / 2 : start + length * index / (count - 1);
    }

    private int nearestIndex(float x) {
        int best = 0;
        for (int i = 1; i < getTickCount(); i++) {
            if (Math.abs(xOf(i) - x) < Math.abs(xOf(best) - x)) best = i;
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2F;
        canvas.drawLine(xOf(0), y, xOf(getTickCount() - 1), y, barPaint);
        for (int i = 0; i < getTickCount(); i++) {
            canvas.drawCircle(xOf(i), y, 2 * density, barPaint);
        }
        for (int i = leftIndex; i < rightIndex; i++) {
            int colors = connectingLineColors.size();
            linePaint.setColor(colors == 0 ? pinPaint.getColor()
                    : connectingLineColors.get(Math.min(i, colors - 1)));
            canvas.drawLine(xOf(i), y, xOf(i + 1), y, linePaint);
        }
        if (rangeBar) drawPin(canvas, leftIndex, y);
        drawPin(canvas, rightIndex, y);
    }

    private void drawPin(Canvas canvas, int index, float y) {
        canvas.drawCircle(xOf(index), y, pinRadius(), pinPaint);
        canvas.drawText(valueAt(index), xOf(index), y - (textPaint.ascent() + textPaint.descent()) / 2,
                textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int index = nearestIndex(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer pin is taken; on a tie the side of the touch decides
                float toLeft = Math.abs(event.getX() - xOf(leftIndex));
                float toRight = Math.abs(event.getX() - xOf(rightIndex));
                draggingRight = !rangeBar || toRight < toLeft
                        || (toRight == toLeft && event.getX() >= xOf(rightIndex));
                if (listener != null) listener.onTouchStarted(this);
                movePin(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                movePin(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) movePin(index);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onTouchEnded(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // Pins do not cross: the dragged pin stops at the other one
    private void movePin(int index) {
        int left = draggingRight ? leftIndex : Math.min(index, rightIndex);
        int right = draggingRight ? Math.max(index, leftIndex) : rightIndex;
        if (left != leftIndex || right != rightIndex) setPins(left, right);
    }
}
