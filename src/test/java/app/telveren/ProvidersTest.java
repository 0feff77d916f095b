/*
 * Tests ScopedProvider's compute-once caching and its guard against a re-entrant call, and
 * DelegatingProvider's single assignment of a delegate.
 */
package app.telveren;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProvidersTest {
  @Test public void scopedProviderComputesOnce() {
    int[] calls = {0};
    Provider scoped = ScopedProvider.create(() -> ++calls[0]);
    assertSame(scoped.get(), scoped.get());
    assertEquals(1, calls[0]);
    // Wrapping a provider that is already scoped returns that same provider unchanged.
    assertSame(scoped, ScopedProvider.create(scoped));
  }

  @Test(expected = IllegalStateException.class)
  public void scopedProviderRefusesRecursiveDifferentResult() {
    Provider[] self = new Provider[1];
    int[] depth = {0};
    self[0] = ScopedProvider.create(() -> {
      // Trace: the outer get() runs the factory at depth 0, which re-enters get(). The inner run
      // returns object A and the outer run then returns a different object B, and that mismatch
      // raises the exception.
      if (depth[0]++ == 0) self[0].get();
      return new Object();
    });
    self[0].get();
  }

  @Test public void delegatingProviderIsSetOnce() {
    DelegatingProvider provider = new DelegatingProvider();
    assertThrows(IllegalStateException.class, provider::get);
    DelegatingProvider.setDelegate(provider, () -> "value");
    assertEquals("value", provider.get());
    assertThrows(IllegalStateException.class, () -> DelegatingProvider.setDelegate(provider, () -> "other"));
  }
}
