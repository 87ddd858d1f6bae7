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

    /** Folds a long into a running hash: (result + its hash) times the multiplier. */
    public static int hashStep(long value, int result, int multiplier) {
        return (result + Long.hashCode(value)) * multiplier;
    }

    /** The details of an error reply: the cause and the stack trace after their labels. */
    public static String concat(String causeLabel, Throwable cause, String traceLabel, String trace) {
        return causeLabel + cause + traceLabel + trace;
    }

    public static String format(String causeLabel, Throwable cause, String traceLabel, String trace) {
        return concat(causeLabel, cause, traceLabel, trace);
    }
}
