package com.meldavia.buildmeup.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import k6.g_2

import q7.a_2

import s6.l_2

inline fun <reified T : Activity> BaseResultActivity.startForResult(vararg params: g_2, requestCode: Int = -1, callback: l_2) {
    // -1 means "pick a code": the counter value is used and then incremented, so each auto call
    // gets a new code.
    val code = if (requestCode == -1) {
        val code = autoGenerateRequestCode
        autoGenerateRequestCode++
        code
    } else {
        requestCode
    }
    // Only one pending request is kept; a second call before the result arrives replaces the code
    // and callback of the first.
    nextRequestCode = code
    nextResultCallback = callback
    a_2.c(this, T::class.java, nextRequestCode, *params)
}

/**
 * Same code choice as startForResult, for a ready-made Intent with optional launch options.
 */
fun BaseResultActivity.startForResultIntent(intent: Intent, requestCode: Int = -1, options: Bundle? = null, callback: l_2) {
    val code = if (requestCode == -1) {
        val code = autoGenerateRequestCode
        autoGenerateRequestCode++
        code
    } else {
        requestCode
    }
    nextRequestCode = code
    nextResultCallback = callback
    startActivityForResult(intent, nextRequestCode, options)
}
