package unnamed;

/** Preconditions under the name its callers use. */
public final class Errors extends Preconditions {
    private Errors() {
    }
}
