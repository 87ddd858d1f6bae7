package unnamed;

/** What enqueueing unique periodic work does when work of that name exists; KEEP leaves it. */
public enum WorkPolicy {
    KEEP
}
