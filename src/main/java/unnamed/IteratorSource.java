package unnamed;

import java.util.Iterator;

/** A sequence over a source chosen by `kind`; kind 2 hands out the given iterator itself. */
public final class IteratorSource implements ItemSequence {
    public final Object source;
    public final int kind;

    public IteratorSource(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            case 2:
                return (Iterator) source;
            default:
                throw new IllegalStateException("Unknown sequence kind " + kind);
        }
    }
}
