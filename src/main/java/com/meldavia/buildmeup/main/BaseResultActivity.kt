/*
 * Extensions that start an activity for a result and take a callback for it. Before the launch,
 * each stores the request code and the callback on the BaseResultActivity.
 */
package com.meldavia.buildmeup.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> BaseResultActivity.startForResult(vararg params: Pair<String, Any?>, requestCode: Int = -1, noinline callback: (resultCode: Int, data: Intent?) -> Unit) {
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    AnkoInternals.internalStartActivityForResult(this, T::class.java, nextRequestCode, *params)
}

fun BaseResultActivity.startForResultIntent(intent: Intent, requestCode: Int = -1, options: Bundle? = null, callback: (resultCode: Int, data: Intent?) -> Unit) {
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    startActivityForResult(intent, nextRequestCode, options)
}
