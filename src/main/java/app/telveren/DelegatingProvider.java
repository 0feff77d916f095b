/*
 * A Provider whose target is set once after construction, so it can be handed out before the
 * object it forwards to exists. setDelegate must be called before get; calling get first, or
 * calling setDelegate a second time, throws IllegalStateException.
 */
package app.telveren;

public final class DelegatingProvider implements Provider  {
  public Provider delegate;

  public static void setDelegate(Provider provider, Provider delegate) {
    ReflectionUtils.checkNotNull(delegate);
    // The cast throws ClassCastException if the provider passed in is not a DelegatingProvider.
    DelegatingProvider delegatingProvider = (DelegatingProvider) provider;
    if (delegatingProvider.delegate != null) {
      throw new IllegalStateException();
    }
    delegatingProvider.delegate = delegate;
  }

  @Override
  public Object get() {
    if (this.delegate == null) {
      throw new IllegalStateException();
    }
    return this.delegate.get();
  }
}
