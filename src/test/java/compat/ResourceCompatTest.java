/*
 * Robolectric check that ResourceCompat resolves a framework colour state list and an app
 * drawable.
 */
package compat;

import static org.junit.Assert.*;

import android.content.Context;
import com.meldavia.buildmeup.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceCompatTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test public void resolvesColorStateListAndDrawable() {
    // primary_text_dark is a selector, so a correct lookup gives a stateful list.
    assertTrue(ResourceCompat.getColorStateList(context, android.R.color.primary_text_dark).isStateful());
    assertNotNull(ResourceCompat.getDrawable(context, R.drawable.ic_explode_dark));
  }
}
