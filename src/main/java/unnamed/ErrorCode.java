package unnamed;

import java.util.Locale;

/** Error codes of the secure credential store and its bridge; the wire name is the lower-case name. */
public enum ErrorCode {
    INVALID_ARGUMENT,
    UNAVAILABLE,
    IO_FAILED,
    CORRUPT,
    KEY_MISSING,
    KEY_INVALIDATED;

    public String wireName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
