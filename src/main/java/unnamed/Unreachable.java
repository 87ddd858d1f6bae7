package unnamed;

/** Marks a branch that an exhaustive switch never takes. */
public final class Unreachable {
    private Unreachable() {
    }

    public static void fail() {
        throw new IllegalStateException("Unreachable branch");
    }
}
