package unnamed;

import java.util.Locale;

/** A location or activity provider's state in diagnostics; the wire value is the lower-case name. */
public enum ProviderStatus {
    AVAILABLE, DISABLED, PERMISSION_DENIED, UNKNOWN;

    public String value() {
        return name().toLowerCase(Locale.ROOT);
    }
}
