/*
 * Generic source of a value through get; ScopedProvider implements it for lazy access.
 */
package app.telveren;

public interface Supplier<T>  {
  T get();
}
