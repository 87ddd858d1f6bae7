package unnamed;

/** Argument checks. */
public final class Preconditions2 {
    private Preconditions2() {}

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
