package unnamed;

/** Null-safe equality of two values. */
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
