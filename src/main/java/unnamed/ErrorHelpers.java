package unnamed;

/** Throws IllegalStateException with a message and the value it concerns. */
public final class ErrorHelpers {
    private ErrorHelpers() {
    }

    public static void fail(String message, Object value) {
        throw new IllegalStateException(message + value);
    }
}
