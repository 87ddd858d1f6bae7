package unnamed;

/** Argument checks that throw IllegalArgumentException with the given message. */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void check(String message, boolean condition) {
        Requirements.require(message, condition);
    }
}
