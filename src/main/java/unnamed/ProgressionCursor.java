/*
 * Iterates an IntProgression from first toward last by step. Each iterator keeps its own position,
 * so the sequence can be walked more than once.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The integers of a progression as a sequence. */
public final class ProgressionCursor implements ItemSequence {
    public final IntProgression progression;

    public ProgressionCursor(IntProgression progression) {
        this.progression = progression;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int next = progression.first;

            @Override
            public boolean hasNext() {
                // The direction follows the step's sign. Step 2 from 1 to 5 gives 1, 3, 5; step -1
                // from 3 to 1 gives 3, 2, 1.
                return progression.step > 0 ? next <= progression.last : next >= progression.last;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int value = next;
                next += progression.step;
                return value;
            }
        };
    }
}
