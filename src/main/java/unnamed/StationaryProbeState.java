package unnamed;

/** A stationary probe: the session and generation it checks, when it is due, how long it listens, when it was scheduled and when it last ran. */
public final class StationaryProbeState {
    public final String sessionId;
    public final long generation;
    public final long dueAtMs;
    public final long probeWindowMs;
    public final long scheduledAtMs;
    public final Long lastActualAtMs;

    public StationaryProbeState(String sessionId, long generation, long dueAtMs, long probeWindowMs, long scheduledAtMs, Long lastActualAtMs) {
        this.sessionId = sessionId;
        this.generation = generation;
        this.dueAtMs = dueAtMs;
        this.probeWindowMs = probeWindowMs;
        this.scheduledAtMs = scheduledAtMs;
        this.lastActualAtMs = lastActualAtMs;
    }
}
