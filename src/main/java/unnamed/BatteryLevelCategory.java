package unnamed;

import java.util.Locale;

/** The battery level's band in diagnostics; the wire value is the lower-case name. */
public enum BatteryLevelCategory {
    UNKNOWN, CRITICAL, LOW, NORMAL, FULL;

    public String value() {
        return name().toLowerCase(Locale.ROOT);
    }
}
