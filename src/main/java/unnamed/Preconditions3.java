package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Throws the exception that a failed check names. */
public class Preconditions3 {
    protected Preconditions3() {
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
        throw new UncheckedIOException(new IOException("PROTOCOL_ERROR " + message));
    }

    public static void reportFailure(String message) {
        throw new IllegalArgumentException(message);
    }
}
