/*
 * Holds the logged summary of one closed acquisition window as fixed values: its length, fix
 * count, first-fix time, best accuracy, unavailable callbacks, and the requested priority and
 * interval.
 */
package unnamed;

/** The summary of one closed acquisition window, as it is logged. */
public final class FinalizedWindowLog {
    public final long durationMs;
    public final int fixCount;
    /**
     * Boxed, so it may be null, while the primitive counts always carry a number.
     */
    public final Long timeToFirstFixMs;
    /**
     * Boxed like the first-fix time, so it may also be null.
     */
    public final Double bestAccuracyMeters;
    public final int unavailableCallbacks;
    public final String priorityLabel;
    public final long intervalMs;
    public final boolean neverEmittedFix;

    public FinalizedWindowLog(long durationMs, int fixCount, Long timeToFirstFixMs, Double bestAccuracyMeters, int unavailableCallbacks, String priorityLabel, long intervalMs, boolean neverEmittedFix) {
        this.durationMs = durationMs;
        this.fixCount = fixCount;
        this.timeToFirstFixMs = timeToFirstFixMs;
        this.bestAccuracyMeters = bestAccuracyMeters;
        this.unavailableCallbacks = unavailableCallbacks;
        this.priorityLabel = priorityLabel;
        this.intervalMs = intervalMs;
        this.neverEmittedFix = neverEmittedFix;
    }
}
