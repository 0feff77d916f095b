/*
 * Fragment helpers that run a callback with the host activity, inflate a layout with no parent,
 * and hide the soft keyboard. The two activity-based helpers do nothing when the fragment has no
 * activity.
 */
package com.meldavia.buildmeup.extension;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FragmentExtensionKt {
    public static final Unit withActivity(Fragment fragment, Function1 callback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            // Returning null rather than Unit tells the caller that the callback did not run.
            return null;
        }
        callback.invoke(activity);
        return Unit.INSTANCE;
    }

    public static final View inflate(Fragment fragment, int layoutId) {
        return View.inflate(fragment.getContext(), layoutId, null);
    }

    public static final void hideSoftKeyboard(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding needs the focused view's window token, so nothing happens when no view
                // has focus.
                if (systemService != null) {
                    ((InputMethodManager) systemService).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
    }
}
