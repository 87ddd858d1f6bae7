package unnamed;

import java.util.List;

/** The shared empty list, under the name its callers use. */
public final class NoItems {
    public static final List LIST = EmptyValueList.INSTANCE;

    private NoItems() {
    }
}
