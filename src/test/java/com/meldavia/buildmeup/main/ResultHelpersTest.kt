/*
 * Robolectric checks of the startForResult helpers on activities and fragments. Each helper starts
 * an activity, keeps one pending callback per request code, and calls it once for a matching
 * result. Requests use 1000 when no code is given; a further request on the activity got 1001, and
 * an explicit code is used as given. Results for other codes, or repeats for a code already
 * answered, are dropped.
 */
package com.meldavia.buildmeup.main

import android.app.Activity
import android.content.Intent
import com.meldavia.buildmeup.AppDriver
import com.meldavia.buildmeup.R
import com.meldavia.buildmeup.databinding.MainFragmentBinding
import com.meldavia.buildmeup.fragments.ModelViewerFragment
import com.meldavia.buildmeup.fragments.startForResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultHelpersTest {

    @Test
    fun activityHelpersDeliverThePendingResultOnce() {
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val got = mutableListOf<Int>()
        // Pairs become intent extras, and with no code given the request uses 1000.
        a.startForResult<LayerViewerActivity>("block" to 3) { code, _ -> got += code }
        val first = shadowOf(a).nextStartedActivityForResult
        assertEquals(1000, first.requestCode)
        assertEquals(LayerViewerActivity::class.java.name, first.intent.component!!.className)
        assertEquals(3, first.intent.getIntExtra("block", 0))
        shadowOf(a).receiveResult(first.intent, Activity.RESULT_OK, null)
        // The second result for the same request is dropped, so only RESULT_OK is recorded.
        shadowOf(a).receiveResult(first.intent, 5, null) // answered once

        a.startForResultIntent(Intent("x")) { code, _ -> got += code }
        // The next request on the activity got 1001.
        assertEquals(1001, shadowOf(a).nextStartedActivityForResult.requestCode)
        val given = Intent("y")
        a.startForResultIntent(given, 42) { code, _ -> got += 10 * code }
        assertEquals(42, shadowOf(a).nextStartedActivityForResult.requestCode)
        // Code 1000 was already answered, so this result is dropped.
        shadowOf(a).receiveResult(first.intent, 7, null) // code 1000: not the pending one
        shadowOf(a).receiveResult(given, 2, null)
        // RESULT_OK from the first request, then 10 × 2 = 20 from the request with code 42.
        assertEquals(listOf(Activity.RESULT_OK, 20), got)
    }

    @Test
    fun fragmentHelperDeliversToTheFragment() {
        val activity = AppDriver.launch(null)
        val f = activity.supportFragmentManager.findFragmentById(R.id.model_viewer_fragment) as ModelViewerFragment
        val got = mutableListOf<Int>()
        f.startForResult<LayerViewerActivity, MainFragmentBinding>(requestCode = 7) { code, _ -> got += code }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LayerViewerActivity::class.java.name, started.intent.component!!.className)
        // A result for code 8 reaches no callback.
        f.onActivityResult(8, 1, null) // another code
        // The result reaches the fragment's callback through the activity.
        shadowOf(activity).receiveResult(started.intent, 3, null)
        // Code 7 was already answered, so 4 is dropped.
        f.onActivityResult(7, 4, null) // answered once
        // Without a code the fragment helper also uses 1000.
        f.startForResult<LayerViewerActivity, MainFragmentBinding> { code, _ -> got += code }
        f.onActivityResult(1000, 5, null)
        assertEquals(listOf(3, 5), got)
    }
}
