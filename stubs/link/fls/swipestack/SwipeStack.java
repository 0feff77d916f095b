package link.fls.swipestack;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the swipe stack library (link.fls:swipestack, not served by the registries): shows
 * the adapter's views as a stack of cards, the view at the current position on top and a few of
 * the following ones peeking out below it. A horizontal drag of the top card past a third of the
 * width swipes it off to that side: the current position advances, the listener hears the swiped
 * position, and {@code onStackEmpty()} follows once the last card is gone.
 */
public class SwipeStack extends ViewGroup {

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);
        void onViewSwipedToRight(int position);
        void onStackEmpty();
    }

    private static final int STACK_SIZE = 3;
    private static final float SCALE_STEP = 0.04F;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };
    private final int touchSlop;
    private final float peek;

    private Adapter adapter;
    private SwipeStackListener listener;
    private int currentPosition;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        peek = 8 * getResources().getDisplayMetrics().density;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** A new adapter starts the stack again at its first position. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        removeAllViews();
        setCurrentPosition(0);
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    /** Adapter position of the view on top; equals the item count once the stack is empty. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void resetStack() {
        setCurrentPosition(0);
    }

    /** Puts the given adapter position on top, without calling the listener. */
    protected void setCurrentPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, count()));
        refresh();
    }

    public void swipeTopViewToLeft() {
        swipe(false);
    }

    public void swipeTopViewToRight() {
        swipe(true);
    }

    private void swipe(boolean toRight) {
        if (currentPosition >= count()) return;
        int swiped = currentPosition++;
        // The card vanishes at once, unlike the library, which animates it off to the side.
        refresh();
        if (listener == null) return;
        if (toRight) listener.onViewSwipedToRight(swiped); else listener.onViewSwipedToLeft(swiped);
        if (currentPosition >= count()) listener.onStackEmpty();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    // Rebuilds the cards from the current position, reusing the old views as convert views
    private void refresh() {
        List<View> recycled = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) recycled.add(getChildAt(i));
        removeAllViews();
        currentPosition = Math.min(currentPosition, count());
        int shown = Math.min(STACK_SIZE, count() - currentPosition);
        // Deepest card first, so the top card is drawn last and gets the touches
        for (int depth = shown - 1; depth >= 0; depth--) {
            View convert = recycled.isEmpty() ? null : recycled.remove(0);
            View card = adapter.getView(currentPosition + depth, convert, this);
            // Cards need an opaque face or the ones below show through
            if (card.getBackground() == null) card.setBackgroundColor(Color.WHITE);
            card.animate().cancel();
            card.setTranslationX(0);
            card.setRotation(0);
            card.setTranslationY(depth * peek);
            card.setScaleX(1 - depth * SCALE_STEP);
            card.setScaleY(1 - depth * SCALE_STEP);
            addView(card);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cardWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int cardHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom()
                - (int) (peek * (STACK_SIZE - 1)));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            dragging = dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
        if (top == null) return false;
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                top.setTranslationX(dx);
                top.setRotation(15 * dx / Math.max(1, getWidth()));
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > getWidth() / 3F) {
                    if (dx > 0) swipeTopViewToRight(); else swipeTopViewToLeft();
                    return true;
                }
                // Falls through: a short drag puts the card back
            case MotionEvent.ACTION_CANCEL:
                top.animate().translationX(0).rotation(0).setDuration(150).start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
