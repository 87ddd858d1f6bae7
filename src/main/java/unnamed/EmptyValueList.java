/*
 * A list of size zero on which every get throws IndexOutOfBoundsException with the requested
 * index.
 */
package unnamed;

import java.util.AbstractList;

/** The shared list with no items. */
public final class EmptyValueList extends AbstractList {
    public static final EmptyValueList INSTANCE = new EmptyValueList();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
