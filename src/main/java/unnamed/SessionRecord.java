/*
 * An immutable value: all eight fields are final and set only by the constructor.
 */
package unnamed;

/** One saved relay session, as SessionStore and the session_store preferences hold it. */
public final class SessionRecord {
    public final String sessionId;
    public final String kind;
    /**
     * Together with sessionId, this is the pair that StationaryProbeStore.clearIfMatching compares
     * a stored probe against.
     */
    public final long generation;
    public final long startedAtMs;
    public final String serverReference;
    public final boolean paused;
    /**
     * Kept as JSON text; this class does not parse it.
     */
    public final String reportingProfileJson;
    public final String deviceClassWire;

    public SessionRecord(String sessionId, String kind, long generation, long startedAtMs, String serverReference,
            boolean paused, String reportingProfileJson, String deviceClassWire) {
        this.sessionId = sessionId;
        this.kind = kind;
        this.generation = generation;
        this.startedAtMs = startedAtMs;
        this.serverReference = serverReference;
        this.paused = paused;
        this.reportingProfileJson = reportingProfileJson;
        this.deviceClassWire = deviceClassWire;
    }
}
