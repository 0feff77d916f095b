/*
 * A single shared, stateless click listener with an empty onClick; MessageDialog sets it on its
 * background view.
 */
package app.ui.dialog;

import android.view.View;

// Consumes clicks without doing anything.
public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
    }
}
