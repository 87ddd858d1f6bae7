package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A read-only map built from alternating keys and values. */
public final class ImmutableStringMap {
    private final Map map;

    private ImmutableStringMap(Map map) {
        this.map = Collections.unmodifiableMap(map);
    }

    /** The first {@code count} key-value pairs of {@code entries}; {@code unused} is ignored. */
    public static ImmutableStringMap fromEntries(int count, Object[] entries, Object unused) {
        Map map = new HashMap();
        for (int i = 0; i < count; i++) {
            map.put(entries[2 * i], entries[2 * i + 1]);
        }
        return new ImmutableStringMap(map);
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public Object get(Object key) {
        return map.get(key);
    }
}
