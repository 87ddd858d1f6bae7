/*
 * Wraps a map of capture tags; EMPTY is one shared instance backed by an empty immutable map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/** Tags attached to a capture. */
public final class CaptureTags {
    public static final CaptureTags EMPTY = new CaptureTags(Collections.emptyMap());
    public final Map tags;

    public CaptureTags(Map tags) {
        this.tags = tags;
    }
}
