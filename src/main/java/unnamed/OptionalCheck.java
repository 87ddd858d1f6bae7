package unnamed;

/** Tells whether a dependency is optional. */
public interface OptionalCheck {
    boolean isOptional();
}
