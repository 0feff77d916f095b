/*
 * Robolectric check that the About menu item starts AboutActivity and that each About row starts
 * the right intent. The contact and feedback rows wrap a mailto SENDTO in a chooser, and only
 * feedback adds a subject. The rate and website rows start VIEW intents.
 */
package com.meldavia.buildmeup.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meldavia.buildmeup.AppDriver;
import com.meldavia.buildmeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndResultsTest {

    @Test
    public void aboutOpensFromMenuAndEachRowStartsItsIntent() {
        MainActivity main = AppDriver.launch(null);
        shadowOf(main).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Robolectric does not run the started activity, so About is built directly.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String mail = "mailto:" + about.getString(R.string.developer_email);
        int[] rows = {R.id.llContactDev, R.id.llFeedback, R.id.llRateUs, R.id.llWebsite};
        String[] uris = {mail, mail, "market://details?id=" + about.getPackageName(), about.getString(R.string.website_url)};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent started = shadowOf(about).getNextStartedActivity();
            // Rows 0 and 1 are mail rows: the chooser's EXTRA_INTENT holds the real SENDTO intent.
            if (i < 2) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                started = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SENDTO, started.getAction());
                // Only the feedback row (i == 1) sets a subject.
                assertEquals(i == 1, started.hasExtra(Intent.EXTRA_SUBJECT));
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
            }
            // For mail rows this checks the inner intent's data, since started was replaced above.
            assertEquals(uris[i], started.getDataString());
        }
    }
}
