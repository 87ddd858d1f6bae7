package unnamed;

import java.util.Iterator;
import java.util.List;

public final class ListOps {
    private ListOps() {
    }

    /** Removes every item the predicate accepts; true when any was removed. */
    public static boolean removeAll(List list, ValueTransform predicate) {
        boolean removed = false;
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            if (Boolean.TRUE.equals(predicate.apply(it.next()))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
