/*
 * Supplies an object on demand through get, with no type parameter.
 */
package app.telveren;

public interface Provider {
  Object get();
}
