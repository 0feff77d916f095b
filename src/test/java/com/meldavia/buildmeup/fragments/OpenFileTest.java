/*
 * Robolectric checks of the Open menu item. The storage permission is asked first when it is
 * missing, and the file picker starts only once the permission is granted. The picker's name
 * filter accepts the model and archive extensions. A picked file shows the loading overlay and
 * then loads. The open and answer helpers fake the system's side: open clicks the item and returns
 * whatever intent was started for a result, and answer returns permission names and results to the
 * activity.
 */
package com.meldavia.buildmeup.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meldavia.buildmeup.AppDriver;
import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.main.App;
import com.meldavia.buildmeup.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {
    /**
     * The only permission the tests grant, request and answer.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** Clicks Open; returns the started intent (the picker, or the system's permission request). */
    private static Intent open(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_open);
        AppDriver.settle(activity);
        // Null when the click started nothing for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    private static boolean isPicker(Intent intent) {
        // The picker is recognised only by its component class name; a permission request has
        // another component or none.
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals("filepicker.FilePickerActivity");
    }

    /** The system answers the permission request as the user chose. */
    private static void answer(MainActivity activity, Intent request, int grant) {
        // A permission request returns through the result path, with parallel arrays of names and
        // results; 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
        AppDriver.settle(activity);
    }

    @Test
    public void openFromMenuPicksAndLoadsStl() throws Exception {
        // Granted before launch, so Open goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = AppDriver.launch(null);
        Intent picker = open(activity);
        assertTrue(isPicker(picker));
        String filter = picker.getStringExtra("filter");
        for (String name : new String[]{"a.obj", "a.stl", "a.mim", "a.zip", "a.gcode"}) {
            // String.matches must match the whole name, so the filter has to accept each full file
            // name.
            assertTrue(name, name.matches(filter));
        }
        assertFalse("a.txt".matches(filter));

        Intent data = new Intent().putExtra("result_file_path", AppDriver.stlBox("box.stl", 0, 0, 0, 1000, 1000, 1000, true).getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        // The overlay is visible straight after the result, before the load finishes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clLoading).getVisibility());
        AppDriver.settle(activity);
        assertEquals(1, App.getInstance().getData().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibBudget).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clLoading).getVisibility());
    }

    @Test
    public void cancelLoadsNothingAndPermissionIsAskedFirst() {
        MainActivity activity = AppDriver.launch(null);
        Intent request = open(activity);
        // Without the permission, the first thing started is the permission request, not the
        // picker.
        assertFalse(isPicker(request));
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A refusal starts nothing further.
        answer(activity, request, -1);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        request = open(activity);
        // The app permission is granted before the grant answer, so a check by the activity after
        // the answer also succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(activity, request, 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(isPicker(picker));

        // A cancelled picker with null data loads nothing and leaves no overlay up.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        AppDriver.settle(activity);
        assertNull(App.getInstance().getData());
        assertEquals(View.GONE, activity.findViewById(R.id.clLoading).getVisibility());
    }
}
