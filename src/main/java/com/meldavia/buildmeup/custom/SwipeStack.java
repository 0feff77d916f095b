package com.meldavia.buildmeup.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's swipe stack with a settable current item, so a layer picked elsewhere (the range
 * bar pin) can be brought to the top of the stack.
 */
public class SwipeStack extends link.fls.swipestack.SwipeStack {

    /**
     * This constructor is the one layout inflation calls.
     */
    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adapter position of the view on top. */
    public int getCurrentItem() {
        return getCurrentPosition();
    }

    /** Brings the given adapter position to the top; the swipe listener is not called. */
    public void setCurrentItem(int item) {
        setCurrentPosition(item);
    }
}
