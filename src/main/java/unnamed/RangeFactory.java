package unnamed;

/** Builds integer ranges. */
public final class RangeFactory {
    private RangeFactory() {}

    /** The integers from start up to, not including, end. */
    public static IntProgression rangeOf(int start, int end) {
        return end <= Integer.MIN_VALUE ? new IntProgression(1, 0, 1) : new IntProgression(start, end - 1, 1);
    }
}
