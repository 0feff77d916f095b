/*
 * Hosts LayerViewerFragment for one block and titles the action bar with the block number in the
 * block's color. It finishes when no usable block number arrives; the fragment reads the same
 * intent extra on its own.
 */
package com.meldavia.buildmeup.main

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem

import com.meldavia.buildmeup.databinding.ActivityLayerViewerBinding
import com.meldavia.buildmeup.fragments.LayerViewerFragment
import com.meldavia.buildmeup.model.Block

class LayerViewerActivity : BaseActivity<ActivityLayerViewerBinding>() {

    private lateinit var mLayerViewerFragment: LayerViewerFragment
    private var app = App.getInstance()

    override fun inflateLayout() = ActivityLayerViewerBinding.inflate(layoutInflater)

    override fun ActivityLayerViewerBinding.initViews(savedInstanceState: Bundle?) {
        app = application as App
        mLayerViewerFragment =
            supportFragmentManager.findFragmentById(com.meldavia.buildmeup.R.id.layer_viewer_fragment) as LayerViewerFragment

        val actionBar = supportActionBar
        // Up navigation is handled in onOptionsItemSelected, which finishes the activity.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        // The default is -1 when the extra is absent; only numbers above 0 are looked up, so block
        // is null exactly for 0 and below, which leads to finish() below.
        val blockNumber = intent.getIntExtra("blockNumber", -1)
        val block: Block? = if (blockNumber > 0) {
            val block = app.getBlock(blockNumber)
            val title = getString(com.meldavia.buildmeup.R.string.block) + " " + blockNumber
            val text = SpannableString(title)
            // The span covers the whole title, so the full text takes the block's color.
            text.setSpan(ForegroundColorSpan(block.color)
                , 0, title.length, 0)
            supportActionBar!!.title = text
            block
        } else {
            null
        }

        if (block == null) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
