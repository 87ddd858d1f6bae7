package unnamed;

/** An event to publish. */
public interface Event {
}
