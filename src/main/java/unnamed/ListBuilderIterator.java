/*
 * Wraps a list's own ListIterator so callers can move both ways and read indices but cannot change
 * the list. remove, set and add each throw UnsupportedOperationException instead of reaching the
 * list.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

/** Walks a built list from a position. */
public final class ListBuilderIterator implements ListIterator {
    private final ListIterator iterator;

    public ListBuilderIterator(List list, int index) {
        // listIterator throws IndexOutOfBoundsException when the index is below 0 or above the
        // list's size.
        this.iterator = list.listIterator(index);
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }

    @Override
    public boolean hasPrevious() {
        return iterator.hasPrevious();
    }

    @Override
    public Object previous() {
        return iterator.previous();
    }

    @Override
    public int nextIndex() {
        return iterator.nextIndex();
    }

    @Override
    public int previousIndex() {
        return iterator.previousIndex();
    }

    @Override
    public void remove() {
        // Refusing mutation here keeps the list read-only even through its iterator.
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object item) {
        throw new UnsupportedOperationException();
    }
}
