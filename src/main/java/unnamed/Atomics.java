/*
 * Factory for AtomicFlag; each call returns a new, independent flag starting at the given value.
 */
package unnamed;

/** Makes atomic values. */
public final class Atomics {
    private Atomics() {}

    public static AtomicFlag flag(boolean initial) {
        return new AtomicFlag(initial);
    }
}
