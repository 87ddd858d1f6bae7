package unnamed;

/** A fix stored in the mailbox, with how many older fixes the store evicted to make room. */
public final class StoredFix {
    public final LocationObservation observation;
    public final int evictedCount;

    public StoredFix(LocationObservation observation, int evictedCount) {
        this.observation = observation;
        this.evictedCount = evictedCount;
    }
}
