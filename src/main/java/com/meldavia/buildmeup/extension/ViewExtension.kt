@file:JvmName("ViewExtensionKt")

package com.meldavia.buildmeup.extension

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    // INVISIBLE keeps the view's space in the layout, unlike setVisible(false).
    visibility = View.INVISIBLE
}

/**
 * Hidden views are GONE, so they take no room.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
