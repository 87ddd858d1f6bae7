package unnamed;

/** Preconditions3 under the name its callers use. */
public final class Errors extends Preconditions3 {
    private Errors() {
    }
}
