package unnamed;

import java.util.Collections;
import java.util.Set;

/** The shared empty set, under the name its callers use. */
public final class EmptySet {
    public static final Set INSTANCE = Collections.emptySet();

    private EmptySet() {
    }
}
