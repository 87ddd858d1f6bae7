/*
 * Adapts an ItemSequence to a plain Iterator by taking the sequence's iterator once, at
 * construction, and forwarding hasNext and next to it.
 */
package unnamed;

import java.util.Iterator;

/** Iterates a sequence's items. */
public final class SequenceIterator implements Iterator {
    public final Iterator items;

    public SequenceIterator(ItemSequence sequence) {
        this.items = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
