/*
 * Launches an activity for a result from a BaseFragment after recording a request code and
 * callback on the fragment, either from a reified activity type or a ready intent; a third helper
 * runs a block against the binding.
 */
package com.meldavia.buildmeup.fragments

import android.app.Activity
import android.content.Intent
import androidx.viewbinding.ViewBinding
import org.jetbrains.anko.internals.AnkoInternals.createIntent

inline fun <reified T : Activity, VB : ViewBinding> BaseFragment<VB>.startForResult(
    vararg params: Pair<String, Any?>,
    requestCode: Int = -1,
    noinline callback: (resultCode: Int, data: Intent?) -> Unit
) {
    // Passing -1 takes the counter's current value and advances it, so a counter of 5 gives code 5
    // and leaves 6.
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    // Anko's createIntent builds an intent for T with params as extras.
    startActivityForResult(createIntent(requireActivity(), T::class.java, params), nextRequestCode)
}

fun <VB : ViewBinding> BaseFragment<VB>.startForResult(
    intent: Intent,
    requestCode: Int = -1,
    callback: (resultCode: Int, data: Intent?) -> Unit
) {
    // Same code and callback handling as the reified overload.
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    startActivityForResult(intent, nextRequestCode)
}

/**
 * Runs the block with the fragment's binding as its receiver.
 */
inline fun <VB : ViewBinding> BaseFragment<VB>.withBinding(block: VB.() -> Unit) = binding.block()
