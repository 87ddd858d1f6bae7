package unnamed;

import java.util.List;

/** The shared empty list, under the name its callers use. */
public final class SharedEmptyList {
    public static final List INSTANCE = EmptyValueList.INSTANCE;

    private SharedEmptyList() {
    }
}
