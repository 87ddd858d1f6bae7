package unnamed;

public final class FrameKey {
    public final long timestampMs;
    public final int index;
    public final float scale;
    public final long durationMs;

    public FrameKey(FrameKeyBuilder builder) {
        timestampMs = builder.timestampMs;
        index = builder.index;
        scale = builder.scale;
        durationMs = builder.durationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        FrameKey frameKey = (FrameKey) obj;
        if (timestampMs != frameKey.timestampMs) return false;
        if (index != frameKey.index) return false;
        if (Float.compare(frameKey.scale, scale) != 0) return false;
        return durationMs == frameKey.durationMs;
    }

    @Override
    public final int hashCode() {
        long timestamp = this.timestampMs;
        int result = ((int) (timestamp ^ (timestamp >>> 32))) * 31 + index;
        int multiplier = 961;
        int floatToIntBits = (result * 31) + (scale != 0.0f ? Float.floatToIntBits(scale) : 0);
        long duration = this.durationMs;
        return (floatToIntBits * multiplier) + (int) (duration ^ (duration >>> 32));
    }
}
