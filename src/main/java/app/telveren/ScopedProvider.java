/*
 * A memoizing Provider: the first get calls the wrapped factory once and caches its result, and
 * later calls return the cached value. create and asLazy avoid wrapping a provider that is already
 * a ScopedProvider or a Supplier.
 */
package app.telveren;

public final class ScopedProvider implements Provider, Supplier {
  /**
   * This sentinel differs from any factory result, so a null result is cached like any other
   * value.
   */
  public static final Object UNINITIALIZED = new Object();
  public volatile Provider factory;
  public volatile Object instance = UNINITIALIZED;

  public static Provider create(Provider provider) {
    ReflectionUtils.checkNotNull(provider);
    if (provider instanceof ScopedProvider) {
      return provider;
    }
    return new ScopedProvider(provider);
  }

  public static Supplier asLazy(Provider provider) {
    if (provider instanceof Supplier) {
      return (Supplier) provider;
    }
    ReflectionUtils.checkNotNull(provider);
    return new ScopedProvider(provider);
  }

  public ScopedProvider(Provider factory) {
    this.factory = factory;
  }

  @Override
  public Object get() {
    // Double-checked locking: the volatile read skips the lock once a value is set, and the second
    // read under the lock stops two threads from both calling the factory.
    Object result = this.instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = this.instance;
        if (result == UNINITIALIZED) {
          result = this.factory.get();
          Object current = this.instance;
          // A factory that calls get on this same provider can set instance before returning. A
          // matching result is accepted, and a different one throws.
          if (current == UNINITIALIZED || current == result) {
            this.instance = result;
            // The factory is dropped after caching because it is never called again.
            this.factory = null;
          } else {
            throw new IllegalStateException(new StringBuilder(118 + String.valueOf(current).length() + String.valueOf(result).length())
                    .append("Scoped provider was invoked recursively returning different results: ")
                    .append(current).append(" & ").append(result)
                    .append(". This is likely due to a circular dependency.").toString());
          }
        }
      }
    }
    return result;
  }
}
