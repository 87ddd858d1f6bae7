/*
 * Wraps an ArrayDeque as a first-in-first-out collection and copies its length into the public
 * size field after each change.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Iterator;

/** RemoteLogger's in-memory events, oldest first; `size` is the current count. */
public final class EventBuffer extends AbstractCollection {
    private final ArrayDeque items = new ArrayDeque();
    /**
     * Each mutator below resets it to the deque's length, so callers can read the count without a
     * call.
     */
    public int size;

    public void addLast(Object item) {
        items.addLast(item);
        size = items.size();
    }

    /**
     * On an empty buffer, ArrayDeque throws NoSuchElementException here, before size is touched.
     */
    public Object removeFirst() {
        Object item = items.removeFirst();
        size = items.size();
        return item;
    }

    @Override
    public void clear() {
        items.clear();
        size = 0;
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return size;
    }
}
