/*
 * Looks up color state lists and drawables by resource id. Colors go through ContextCompat, while
 * drawables go through the appcompat ResourceManagerInternal singleton.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

/**
 * Resolves color state lists and drawables from resource ids.
 */

public abstract class ResourceCompat {

    public static ColorStateList getColorStateList(Context context, final int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, final int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

}
