package app.provider;

import android.content.Context;

/**
 * Resolves an original resource id to the id to use in the given context.
 */
public interface ResourceProvider {

  /** The resolved id, or 0 when {@code id} resolves to nothing. */
  int fetchId(Context context, int id);
}
