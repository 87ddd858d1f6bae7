package unnamed;

/** Clamps long values into a range. */
public final class Clamping {
    private Clamping() {
    }

    public static long clamp(long value, long minimum, long maximum) {
        return value < minimum ? minimum : Math.min(value, maximum);
    }
}
