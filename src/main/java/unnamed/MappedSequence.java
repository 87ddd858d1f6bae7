/*
 * Adapts another ItemSequence lazily. Each iterator call wraps a fresh source iterator and applies
 * mapper item by item, so nothing is computed until next is called.
 */
package unnamed;

import java.util.Iterator;

/** A sequence whose items are those of the source passed through the mapper. */
public final class MappedSequence implements ItemSequence {
    public final ItemSequence source;
    public final ValueTransform mapper;
    public final int kind;

    public MappedSequence(ItemSequence source, ValueTransform mapper, int kind) {
        this.source = source;
        this.mapper = mapper;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        Iterator items = source.iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return items.hasNext();
            }

            @Override
            public Object next() {
                // The mapper runs again on every pass over the sequence. Removal is not supported,
                // because Iterator's default remove throws.
                return mapper.apply(items.next());
            }
        };
    }
}
