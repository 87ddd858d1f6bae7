package unnamed;

/** The parts of a FrameKey before it is built. */
public final class FrameKeyBuilder {
    public long timestampMs;
    public int index;
    public float scale;
    public long durationMs;
}
