package unnamed;

/** ConnectionState's companion object. */
public final class StateCompanion {
}
