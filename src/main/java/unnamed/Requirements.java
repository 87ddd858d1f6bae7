package unnamed;

/** Argument checks that throw IllegalArgumentException with the given message. */
public final class Requirements {
    private Requirements() {
    }

    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
