/*
 * Static helpers that throw unchecked exceptions. checkArgument throws only when its condition is
 * false; every other method throws on each call, so callers use them as the failing branch of
 * their own checks.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Argument checks, and throws of the exception that a failed check names. */
public class Preconditions {
    protected Preconditions() {
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void rejectPacket(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void closedError(String message) {
        throw new IllegalStateException(message);
    }

    public static void protocolError(String message) {
        // Wrapping the IOException keeps it unchecked, so callers declare nothing; its message is
        // PROTOCOL_ERROR followed by the given text.
        throw new UncheckedIOException(new IOException("PROTOCOL_ERROR " + message));
    }

    public static void reportFailure(String message) {
        throw new IllegalArgumentException(message);
    }
}
