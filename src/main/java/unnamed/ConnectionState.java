package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionState {
    CLOSED(0),
    CLOSING(1),
    OPEN(2),
    OPENING(3),
    PENDING_OPEN(4),
    UNKNOWN(5);
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final StateCompanion Companion = new StateCompanion();
    private final int raw;

    ConnectionState(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }
}
