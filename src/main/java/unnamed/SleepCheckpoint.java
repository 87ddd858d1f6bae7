package unnamed;

/** A session generation whose acquisition sleeps until a stationary probe wakes it. */
public final class SleepCheckpoint {
    public final String sessionId;
    public final long generation;

    public SleepCheckpoint(String sessionId, long generation) {
        this.sessionId = sessionId;
        this.generation = generation;
    }
}
