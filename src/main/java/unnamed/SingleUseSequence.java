/*
 * Wraps a parent sequence so that the first iterator call takes the parent out of an atomic
 * reference and delegates to it. Any later call finds null and goes to the illegal-state path.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sequence that can be iterated only once; a second attempt fails.
 */
public final class SingleUseSequence implements ItemSequence {
    public final AtomicReference sequence;

    public SingleUseSequence(ItemSequence parent) {
        this.sequence = new AtomicReference(parent);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet(null) claims the parent atomically, so of two concurrent callers only one
        // receives an iterator.
        ItemSequence current = (ItemSequence) this.sequence.getAndSet(null);
        if (current != null) {
            return current.iterator();
        }
        Preconditions.illegalState("This sequence can be consumed only once.");
        return null;
    }
}
