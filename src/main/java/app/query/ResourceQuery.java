package app.query;

/**
 * Queries for resource ids.
 */
public final class ResourceQuery {

  /**
   * No instances; it only groups QueryRequest.
   */
  private ResourceQuery() {
  }

  /**
   * Asks for one resource id; a disabled request resolves to 0.
   */
  public static final class QueryRequest {
    private final int id;
    private final boolean enabled;

    /**
     * Immutable: both fields are final and set only here.
     */
    public QueryRequest(int id, boolean enabled) {
      this.id = id;
      this.enabled = enabled;
    }

    public int getId() {
      return id;
    }

    public boolean isEnabled() {
      return enabled;
    }
  }
}
