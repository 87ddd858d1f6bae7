package unnamed;

/** Clamps normalized coordinates. */
public final class Range {
    private Range() {
    }

    /** `value` limited to 0..1. */
    public static Double clamp(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }
}
