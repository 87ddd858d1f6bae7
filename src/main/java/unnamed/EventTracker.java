package unnamed;

import android.util.LongSparseArray;

import java.util.PriorityQueue;

/**
 * Keeps copies of the motion events sent to the renderer, by id, until the renderer hands an id
 * back; pendingIds holds the ids in order.
 */
public final class EventTracker {
    public static EventTracker instance;

    public final int kind;
    public final Object eventsById = new LongSparseArray();
    public final Object pendingIds = new PriorityQueue();

    public EventTracker(int kind) {
        this.kind = kind;
    }
}
