package app.telveren;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection over private members of framework objects (class loaders and their path lists). A
 * member is looked up on the object's class and then its superclasses; failures are unchecked.
 */
public final class ReflectionUtils {

  private ReflectionUtils() {
  }

  /**
   * Returns the value so the check can be inline.
   */
  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  /**
   * The field {@code name} of {@code target}, whose type must be {@code type} or a subtype.
   */
  public static <T> FieldAccessor<T> findField(Object target, String name, Class<T> type) {
    Field field = field(target, name);
    // Checked from the field's declared type, so asking for Object matches any reference field.
    if (!type.isAssignableFrom(field.getType())) {
      throw new IllegalStateException(
          "Field " + name + " is a " + field.getType().getName() + ", not a " + type.getName());
    }
    return new FieldAccessor<>(target, field, type);
  }

  /**
   * The array field {@code name} of {@code target}, whose elements must be {@code elementType} or
   * a subtype.
   */
  public static FieldAccessor<Object[]> findFieldWithType(
      Object target, String name, Class<?> elementType) {
    Field field = field(target, name);
    Class<?> component = field.getType().getComponentType();
    // A null component means the field is not an array; a primitive array cannot be handled as
    // Object[].
    if (component == null || component.isPrimitive() || !elementType.isAssignableFrom(component)) {
      throw new IllegalStateException(
          "Field " + name + " is not an array of " + elementType.getName());
    }
    // Typed Object[] whatever the real component type; appendAll keeps the real type when it
    // rebuilds the array.
    return new FieldAccessor<>(target, field, Object[].class);
  }

  /**
   * Calls the one-argument method {@code name(argumentType)} of {@code target}.
   */
  public static <R, A> R invokeMethod(Object target, String name, Class<R> returnType,
      Class<A> argumentType, A argument) {
    return invokeMethod(target, name, returnType, new Class<?>[] {argumentType}, argument);
  }

  /**
   * Calls the method {@code name(parameterTypes)} of {@code target}, static or not. An exception
   * thrown by the method itself is rethrown unchanged when unchecked.
   */
  public static <R> R invokeMethod(Object target, String name, Class<R> returnType,
      Class<?>[] parameterTypes, Object... arguments) {
    // The first class in the chain that declares the signature wins, so a subclass method hides
    // its superclass's.
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      Method method;
      try {
        // Parameter types must match the declaration exactly, not just be assignable.
        method = c.getDeclaredMethod(name, parameterTypes);
      } catch (NoSuchMethodException e) {
        continue;
      }
      try {
        method.setAccessible(true);
        // For a static method invoke ignores the target, but the target's class still decides
        // where to search.
        return returnType.cast(method.invoke(target, arguments));
      } catch (InvocationTargetException e) {
        // The method's own unchecked exception reaches the caller unchanged; a checked one is
        // wrapped.
        if (e.getCause() instanceof RuntimeException) {
          throw (RuntimeException) e.getCause();
        }
        throw new IllegalStateException("Method " + name + " failed", e.getCause());
      } catch (IllegalAccessException e) {
        throw new IllegalStateException("Cannot call method " + name, e);
      }
    }
    throw new IllegalStateException(
        "No method " + name + " in " + target.getClass().getName());
  }

  private static Field field(Object target, String name) {
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        // Opened once here, so the FieldAccessor's reads and writes need no further access step.
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // Look in the superclass.
      }
    }
    throw new IllegalStateException("No field " + name + " in " + target.getClass().getName());
  }
}
