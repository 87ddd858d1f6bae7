/*
 * Gives each thread its own LoopQueue, created lazily on that thread's first current() call.
 */
package unnamed;

/** Each thread's event loop. */
public final class LoopHolder {
    private static final ThreadLocal<LoopQueue> LOOPS = ThreadLocal.withInitial(LoopQueue::new);

    private LoopHolder() {}

    public static LoopQueue current() {
        return LOOPS.get();
    }
}
