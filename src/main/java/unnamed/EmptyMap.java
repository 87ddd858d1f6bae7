/*
 * Gives a read-only map with no entries by backing AbstractMap with an empty entry set.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** The shared map with no entries. */
public class EmptyMap extends AbstractMap {
    public static final EmptyMap INSTANCE = new EmptyMap();

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
