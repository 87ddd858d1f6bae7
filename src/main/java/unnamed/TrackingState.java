package unnamed;

/** The location watchdog's clocks, all on elapsedRealtime. */
public final class TrackingState {
    public boolean armed;
    public long armedAtMs;
    public long lastProgressAtMs;
    public Long probeStartedAtMs;
    public long intervalMs = 30000L;

    /** How long the stream has gone without progress at `now`; 0 when not armed. */
    public long elapsedSince(long now) {
        return armed ? Math.max(0L, now - lastProgressAtMs) : 0L;
    }
}
