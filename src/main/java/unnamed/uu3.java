package unnamed;

/** The message type of the items in nb4's repeated field. */
public final class uu3 {
}
