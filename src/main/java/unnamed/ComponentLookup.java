package unnamed;

/** A container that components are resolved from. */
public interface ComponentLookup {
}
