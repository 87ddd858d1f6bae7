package unnamed;

/** Failure helpers: thrown argument errors and Kotlin failure results. */
public final class Failures {
    private Failures() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A failed kotlin.Result holding `exception`. */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
