package unnamed;

/** Picks from a list the value nearest to a target. */
public final class NearestValue {
    private NearestValue() {}

    /** The value of {@code values} nearest to {@code target}; the first of equally near ones. */
    public static int find(int[] values, int target) {
        int best = values[0];
        for (int value : values) {
            if (Math.abs((long) value - target) < Math.abs((long) best - target)) {
                best = value;
            }
        }
        return best;
    }
}
