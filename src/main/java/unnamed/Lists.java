/*
 * Hands out an empty ListBuilder to fill, then build wraps it in a read-only AbstractList whose
 * reads and iterators go straight to the builder.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;

/** Builds read-only lists. */
public final class Lists extends CollectionHelpers {
    private Lists() {
    }

    public static ListBuilder newBuilder() {
        return new ListBuilder();
    }

    /** A read-only view of the builder's items. */
    public static List build(ListBuilder builder) {
        // The view holds the builder itself rather than a copy, so items added to the builder
        // later also show up in it.
        return new AbstractList() {
            @Override
            public Object get(int index) {
                return builder.get(index);
            }

            @Override
            public int size() {
                return builder.size();
            }

            @Override
            public ListIterator listIterator(int index) {
                return new ListBuilderIterator(builder, index);
            }
        };
    }
}
