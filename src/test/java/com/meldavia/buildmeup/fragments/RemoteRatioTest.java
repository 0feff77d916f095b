/*
 * Robolectric checks that the "ratio" value in Firebase Realtime Database sets AppSettings' main
 * budget. A value written before launch becomes the budget. While the app runs, only numeric
 * values, including numeric strings, change it. Each test starts from a cleared ratio and a budget
 * of 7.
 */
package com.meldavia.buildmeup.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.meldavia.buildmeup.AppDriver;
import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.main.MainActivity;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class RemoteRatioTest {
    private final DatabaseReference ratio = FirebaseDatabase.getInstance().getReference("ratio");
    private final AppSettings settings = AppSettings.getInstance();

    @Before
    public void setUp() {
        // US locale so the budget text formats with a dot, as in "55.00 €".
        Locale.setDefault(Locale.US);
        // Clears the ratio so a value from an earlier test is not picked up.
        ratio.setValue(null);
        settings.setMainBudget(7);
    }

    @Test
    public void ratioWrittenBeforeStartBecomesMainBudget() throws Exception {
        ratio.setValue(2.5);
        settings.setMainBudget(7); // listeners of earlier tests' screens also heard the write
        // 2 x 1 x 3 m box: 22 m²
        MainActivity activity = AppDriver.launch(AppDriver.stlBox("box.stl", 0, 0, 0, 2000, 1000, 3000, true));
        assertEquals(2.5f, settings.getMainBudget(), 0);

        activity.findViewById(R.id.ibBudget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BudgetDialogFragment dialog = (BudgetDialogFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.model_viewer_fragment).getChildFragmentManager().findFragmentByTag("budget-dialog-fragment");
        // With a ratio of 2.5 the box's 22 m² costs 22 × 2.5 = 55.00 €.
        assertEquals("55.00 €", dialog.getBinding().tvMainBudget.getText().toString());
    }

    @Test
    public void onlyNumericValuesChangeMainBudgetWhileRunning() {
        AppDriver.launch(null);
        assertEquals(7f, settings.getMainBudget(), 0);
        // A non-numeric string is ignored, and the budget stays 7.
        ratio.setValue("abc");
        assertEquals(7f, settings.getMainBudget(), 0);
        // A numeric string is parsed, giving 2.5.
        ratio.setValue("2.5");
        assertEquals(2.5f, settings.getMainBudget(), 0);
        // Removing the value keeps the last budget.
        ratio.setValue(null);
        assertEquals(2.5f, settings.getMainBudget(), 0);
    }
}
