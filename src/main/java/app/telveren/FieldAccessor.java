package app.telveren;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Reads and writes one field of one object, found by {@link ReflectionUtils}.
 */
public final class FieldAccessor<T> {

  private final Object target;
  private final Field field;
  private final Class<T> type;

  FieldAccessor(Object target, Field field, Class<T> type) {
    this.target = target;
    this.field = field;
    this.type = type;
  }

  public T get() {
    try {
      // The cast checks the value against the type given at lookup; a mismatch throws
      // ClassCastException.
      return type.cast(field.get(target));
    } catch (IllegalAccessException e) {
      throw new IllegalStateException("Cannot read field " + field.getName(), e);
    }
  }

  public void set(T value) {
    try {
      field.set(target, value);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException("Cannot write field " + field.getName(), e);
    }
  }

  /**
   * Replaces an array field with a copy that has {@code items} after its current entries; the
   * copy keeps the field's element type. A null field counts as empty.
   */
  public void appendAll(Collection<?> items) {
    Object[] current = (Object[]) get();
    int length = current == null ? 0 : current.length;
    // Built with the field's component type, not Object, so the new array still fits the typed
    // field. Example: 2 entries plus 3 items gives 5 slots.
    Object[] merged =
        (Object[]) Array.newInstance(field.getType().getComponentType(), length + items.size());
    if (current != null) {
      System.arraycopy(current, 0, merged, 0, length);
    }
    for (Object item : items) {
      // An item that is not of the component type throws ArrayStoreException.
      merged[length++] = item;
    }
    set(type.cast(merged));
  }
}
