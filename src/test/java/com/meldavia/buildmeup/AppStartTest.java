/*
 * Checks a plain launcher start with no model file. It expects the viewer fragment's view to be
 * created, the renderer's scene initialized and the action bar titled "Model Viewer".
 */
package com.meldavia.buildmeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meldavia.buildmeup.fragments.ModelViewerFragment;
import com.meldavia.buildmeup.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentShowsViewerWithRendererReady() {
        // null selects the launcher intent. launch() also settles frames, so the renderer has had
        // rounds in which to initialize its scene before the checks.
        MainActivity activity = AppDriver.launch(null);

        ModelViewerFragment fragment = (ModelViewerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.model_viewer_fragment);
        assertTrue(fragment.getViewCreated());
        assertTrue(AppDriver.renderer(activity).getSceneInitialized());
        assertEquals("Model Viewer", activity.getSupportActionBar().getTitle());
        // nothing to load: the overlay goes once the renderer is ready
        assertEquals(View.GONE, activity.findViewById(R.id.clLoading).getVisibility());
    }
}
