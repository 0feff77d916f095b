package com.meldavia.buildmeup.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Activity that answers one pending activity-result request, for the startForResult helpers.
 */
abstract class BaseResultActivity : AppCompatActivity() {
    /** Starting value for generated request codes. */
    var autoGenerateRequestCode = 1000

    /** -1 means no result is awaited. */
    var nextRequestCode = -1

    /**
     * Called at most once, with the result code and data for nextRequestCode; then both are
     * cleared.
     */
    var nextResultCallback: ((resultCode: Int, data: Intent?) -> Unit)? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs for every request code, so results not meant for this callback still go the
        // usual way.
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other codes are ignored; the pending code is answered at most once.
        if (requestCode == nextRequestCode) {
            nextResultCallback?.invoke(resultCode, data)
            nextRequestCode = -1
            nextResultCallback = null
        }
    }
}

/**
 * Activity whose content is a view binding: inflated and set in onCreate, then initViews runs on it.
 */
abstract class BaseActivity<VB : ViewBinding> : BaseResultActivity() {
    /**
     * Called once per onCreate; the returned binding's root becomes the content view.
     */
    abstract fun inflateLayout(): VB

    /**
     * Runs after setContentView; savedInstanceState is null on a fresh start.
     */
    abstract fun VB.initViews(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set before initViews, so the binding's views are already attached when it
        // runs.
        val binding = inflateLayout()
        setContentView(binding.root)
        binding.initViews(savedInstanceState)
    }
}
