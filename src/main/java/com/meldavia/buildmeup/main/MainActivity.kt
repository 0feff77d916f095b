/*
 * Hosts ModelViewerFragment and passes the data uri of any new intent, delivered to the running
 * activity, to its loadFile.
 */
package com.meldavia.buildmeup.main

import android.content.Intent
import android.os.Bundle

import com.meldavia.buildmeup.databinding.ActivityMainBinding
import com.meldavia.buildmeup.fragments.ModelViewerFragment

class MainActivity : BaseActivity<ActivityMainBinding>() {

    private lateinit var mModelViewerFragment: ModelViewerFragment

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri = intent.data

        if (uri != null) {
            // The uri is taken off the intent before loading; mModelViewerFragment is lateinit, so
            // this path needs initViews to have set it first.
            intent.data = null
            mModelViewerFragment.loadFile(uri)
        }
    }

    override fun inflateLayout() = ActivityMainBinding.inflate(layoutInflater)

    override fun ActivityMainBinding.initViews(savedInstanceState: Bundle?) {
        mModelViewerFragment =
            supportFragmentManager.findFragmentById(com.meldavia.buildmeup.R.id.model_viewer_fragment) as ModelViewerFragment
    }
}
