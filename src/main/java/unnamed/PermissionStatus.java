package unnamed;

import java.util.Locale;

/** A permission's state in diagnostics; the wire value is the lower-case name. */
public enum PermissionStatus {
    GRANTED, DENIED, NOT_APPLICABLE;

    public String value() {
        return name().toLowerCase(Locale.ROOT);
    }
}
