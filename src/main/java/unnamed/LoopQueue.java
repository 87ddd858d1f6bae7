package unnamed;

import java.util.ArrayDeque;

/**
 * A thread's event loop for unconfined work: the use count has 1 per unconfined use in its upper
 * half and 1 per other use below.
 */
public final class LoopQueue {
    public long useCount;
    private final ArrayDeque<Runnable> unconfined = new ArrayDeque<>();

    public void dispatchUnconfined(Runnable task) {
        unconfined.addLast(task);
    }

    public void incrementUseCount(boolean isUnconfined) {
        useCount += isUnconfined ? 4294967296L : 1L;
    }

    public void decrementUseCount(boolean isUnconfined) {
        useCount -= isUnconfined ? 4294967296L : 1L;
    }

    /** Runs one queued unconfined task; false when none was queued. */
    public boolean processUnconfinedEvent() {
        Runnable task = unconfined.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
