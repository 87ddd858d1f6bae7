package unnamed;

/** A component container that resolves qualified keys. */
public interface RestrictedContainer extends ComponentLookup {
    Object get(QualifiedKey key);
}
