package unnamed;

import java.util.Locale;

/**
 * Error codes of the secure credential store and its bridge, and the model download's failure
 * code; the wire name is the lower-case name.
 */
public enum ErrorCode {
    INVALID_ARGUMENT,
    UNAVAILABLE,
    IO_FAILED,
    CORRUPT,
    KEY_MISSING,
    KEY_INVALIDATED,
    DOWNLOAD_FAILED;

    public String wireName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
