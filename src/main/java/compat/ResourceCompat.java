package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.f2_2;

import content.ContextResources;

/**
 * Resolves color state lists and drawables from resource ids.
 */

public abstract class ResourceCompat {

    public static ColorStateList getColorStateList(Context context, final int resId) {
        return ContextResources.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, final int resId) {
        return f2_2.h().j(context, resId);
    }

}
