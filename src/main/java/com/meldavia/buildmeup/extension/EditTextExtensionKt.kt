/*
 * Extension helpers for EditText: a delayed focus-and-show-keyboard action, and a TextWatcher
 * adapter that passes only the changed text to a lambda.
 */
package com.meldavia.buildmeup.extension

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.openKeyboardDelayed(delay: Long = 1000) {
    // Posted on the calling thread's looper, so focus and keyboard both wait delay milliseconds,
    // 1000 by default.
    Handler().postDelayed({
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }, delay)
}

fun EditText.setOnTextChangedListener(onTextChanged: (CharSequence?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        // Only this callback forwards the text; the other two are empty.
        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) = onTextChanged(text)
        override fun afterTextChanged(p0: Editable?) {}
    })
}
