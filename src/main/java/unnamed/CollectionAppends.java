/*
 * Adds each item to the target and returns true if any add changed it, so items all already in a
 * set give false.
 */
package unnamed;

import java.util.Collection;

/** Appends items to collections. */
public final class CollectionAppends {
    private CollectionAppends() {
    }

    public static boolean addAll(Iterable items, Collection target) {
        boolean changed = false;
        for (Object item : items) {
            changed |= target.add(item);
        }
        return changed;
    }
}
