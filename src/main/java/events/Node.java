package events;

/** The data held at one location; null when there is none. */
public class Node {
    /**
     * Kept as the given reference; the constructor makes no copy.
     */
    private final Object data;

    public Node(Object data) {
        this.data = data;
    }

    public Object getData() {
        return this.data;
    }
}
