/*
 * Throws NullPointerException with the given message for a null value, and compares two values
 * null-safely through Objects.equals.
 */
package unnamed;

import java.util.Objects;

/** Null and equality checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
