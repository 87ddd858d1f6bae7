/*
 * Wraps an array as a fixed-size list that AbstractList makes read-only, and keeps the array it is
 * given without copying it.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;

/** A read-only list of strings. */
public final class ImmutableStringList extends AbstractList {
    private final Object[] items;

    public ImmutableStringList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public String toString() {
        return Arrays.toString(items);
    }
}
