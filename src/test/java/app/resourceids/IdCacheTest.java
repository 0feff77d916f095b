/*
 * Checks that IdCache asks its provider once per id and answers later requests from memory. The
 * provider used here logs each id it receives and answers id × 10, or 0 for id 5.
 */
package app.resourceids;

import static org.junit.Assert.*;

import android.content.Context;
import app.query.ResourceQuery.QueryRequest;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdCacheTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final List<Integer> asked = new ArrayList<>();
  private final IdCache cache = new IdCache((c, id) -> {
    asked.add(id);
    return id == 5 ? 0 : id * 10;
  });

  @Test public void asksProviderOncePerId() {
    assertEquals(70, cache.resolveId(context, new QueryRequest(7, true)));
    assertEquals(70, cache.resolveId(context, new QueryRequest(7, true)));
    // With the second argument false, id 8 yields 0 and the provider is never asked; the log still
    // holds only 7.
    assertEquals(0, cache.resolveId(context, new QueryRequest(8, false)));
    assertEquals(List.of(7), asked);
  }

  @Test public void lowerIdSettlesAsZeroAfterHigherZero() {
    assertEquals(0, cache.resolveId(context, new QueryRequest(5, true)));
    // 3 is below 5, whose answer was 0, so it resolves to 0 without a provider call.
    assertEquals(0, cache.resolveId(context, new QueryRequest(3, true)));
    assertEquals(List.of(5), asked);
    assertEquals(0, cache.lookup(context, 3));
  }
}
