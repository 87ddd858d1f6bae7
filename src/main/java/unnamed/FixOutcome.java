package unnamed;

/** What happened to one native location fix. */
public enum FixOutcome {
    GATE_DISARMED,
    REVISION_STALE,
    INVALID_FIX,
    STALE_FIX,
    SINK_DETACHED,
    DELIVERED
}
