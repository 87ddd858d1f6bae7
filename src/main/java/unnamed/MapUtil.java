/*
 * Fills a LinkedHashMap from JsonField pairs, sized by capacity so that it does not resize while
 * being filled. The other builders all delegate to mapOf.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;

/** Builds insertion-ordered maps from name-value entries. */
public class MapUtil {
    public static LinkedHashMap mapOf(JsonField... entries) {
        LinkedHashMap map = new LinkedHashMap(capacity(entries.length));
        for (JsonField entry : entries) {
            // A repeated name overwrites the earlier value but keeps the position where it first
            // appeared.
            map.put(entry.first, entry.second);
        }
        return map;
    }

    public static LinkedHashMap ofEntries(JsonField... entries) {
        return mapOf(entries);
    }

    public static LinkedHashMap of(JsonField... entries) {
        return mapOf(entries);
    }

    public static LinkedHashMap linkedMapOf(JsonField... entries) {
        return mapOf(entries);
    }

    public static LinkedHashMap toMap(Collection entries) {
        // Every element must be a JsonField. Any other type throws an ArrayStoreException when it
        // is copied into the typed array.
        return mapOf((JsonField[]) entries.toArray(new JsonField[0]));
    }

    /** A hash map capacity that holds `expectedSize` entries without growing. */
    public static int capacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        // For example, 12 entries give (int)(12 / 0.75 + 1) = 17, above the 16 × 0.75 threshold. A
        // size of 2 or less takes the branch above, so 2 gives 3.
        return expectedSize < 1073741824 ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
    }
}
