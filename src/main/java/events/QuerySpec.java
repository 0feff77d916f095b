package events;

/** What a registration listens to: the location (path) in its database. */
public class QuerySpec {
    private final String index;

    public QuerySpec(String index) {
        this.index = index;
    }

    public String getIndex() {
        return this.index;
    }

    @Override
    public boolean equals(Object obj) {
        // Two specs are equal when their index strings are; a null index throws here and in
        // hashCode.
        return obj instanceof QuerySpec && ((QuerySpec) obj).index.equals(this.index);
    }

    @Override
    public int hashCode() {
        return this.index.hashCode();
    }
}
