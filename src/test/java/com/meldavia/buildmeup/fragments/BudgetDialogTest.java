/*
 * Tests the budget dialog opened from the viewer's budget button over a 2 × 1 × 3 m box. It covers
 * the area, main, red and blue budget figures, entry through the text fields and the height seek
 * bar, and values read back on reopening. Settings are cleared before each test, and the dialog is
 * found by its tag in the viewer fragment's child manager.
 */
package com.meldavia.buildmeup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.ui.dialog.MessageDialog;

import com.meldavia.buildmeup.AppDriver;
import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.databinding.DialogBudgetBinding;
import com.meldavia.buildmeup.main.MainActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BudgetDialogTest {
    private final AppSettings settings = AppSettings.getInstance();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // US formatting gives "." as the decimal point and "," between thousands, as in
        // "1,980.00".
        Locale.setDefault(Locale.US);
        settings.getPrefs().edit().clear().commit();
        settings.setRedBudget(2);
        // 2 x 1 x 3 m box: area 22 m², height 1 m
        activity = AppDriver.launch(AppDriver.stlBox("box.stl", 0, 0, 0, 2000, 1000, 3000, true));
        // Set after launch. With area 22 m² this gives a main figure of 10 × 22 = 220, and the red
        // budget of 2 gives 44.
        settings.setMainBudget(10);
    }

    private BudgetDialogFragment fragment() {
        return (BudgetDialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.model_viewer_fragment)
                .getChildFragmentManager().findFragmentByTag("budget-dialog-fragment");
    }

    private DialogBudgetBinding open() {
        activity.findViewById(R.id.ibBudget).performClick();
        // Idling lets the click's dialog transaction complete before the binding is read.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment().getBinding();
    }

    private void close() {
        fragment().getDialog().findViewById(R.id.btnNeutral).performClick();
        // A second of looper time lets delayed dismissal work finish, after which the tag lookup
        // returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertTexts(String area, String main, String red, DialogBudgetBinding b) {
        assertEquals(area + " m²", b.tvArea.getText().toString());
        assertEquals(main + " €", b.tvMainBudget.getText().toString());
        assertEquals(red + " €", b.tvRedBudget.getText().toString());
    }

    @Test
    public void budgetButtonShowsFiguresSavesColourBudgetAndCloses() {
        DialogBudgetBinding b = open();
        assertTexts("22.00", "220.00", "44.00", b);

        b.etBlueBudget.setText("12.5");
        assertEquals(12.5f, settings.getBlueBudget(), 0);
        // 12.5 €/m² × 22 m² = 275.
        assertEquals("275.00 €", b.tvBlueBudget.getText().toString());

        b.tvMainBudget.performClick();
        assertEquals(activity.getString(R.string.value_cannot_changed), ShadowToast.getTextOfLatestToast());

        close();
        assertNull(fragment());
        new MessageDialog.Builder(activity).build().dismiss(); // never shown: nothing to animate
    }

    @Test
    public void emptyOrNonNumberEntryChangesNothing() {
        DialogBudgetBinding b = open();
        for (String entry : new String[]{"", "."}) {
            b.etRedBudget.setText(entry);
            b.etHeight.setText(entry);
        }
        // Red keeps its set value 2 and height keeps 1, the value it had before any entry.
        assertEquals(2f, settings.getRedBudget(), 0);
        assertEquals(1f, settings.getHeightBudget(), 0);
        assertTexts("22.00", "220.00", "44.00", b);
    }

    @Test
    public void heightFromTextOrSeekBarRescalesAndIsReadBackOnReopening() {
        DialogBudgetBinding b = open();
        // progress p is height (p + 1) / 4, both ways
        assertEquals(3, b.sbHeight.getProgress());
        // Height 2 gives progress 2 × 4 − 1 = 7 and scales the area by 2², so 22 becomes 88, main
        // 880 and red 176.
        b.etHeight.setText("2");
        assertEquals(2f, settings.getHeightBudget(), 0);
        assertEquals(7, b.sbHeight.getProgress());
        assertTexts("88.00", "880.00", "176.00", b);

        // Progress 11 gives height (11 + 1) / 4 = 3 and area 22 × 9 = 198; the text field shows
        // the float as "3.0".
        b.sbHeight.setProgress(11);
        assertEquals(3f, settings.getHeightBudget(), 0);
        assertEquals("3.0", b.etHeight.getText().toString());
        assertTexts("198.00", "1,980.00", "396.00", b);

        close();
        b = open();
        // On reopening, the field is filled with two decimals, unlike the "3.0" the seek bar
        // wrote.
        assertEquals("3.00", b.etHeight.getText().toString());
        assertEquals(11, b.sbHeight.getProgress());
        assertEquals("2.0", b.etRedBudget.getText().toString());
        assertTexts("198.00", "1,980.00", "396.00", b);
    }
}
