/*
 * coerceIn limits a value to minimum..maximum. In 0..10, 12 gives 10 and -3 gives 0. An empty
 * range, with minimum above maximum, throws.
 */
package unnamed;

/** Clamps values into a range. */
public final class RangeHelpers {
    private RangeHelpers() {
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        return value < minimum ? minimum : Math.min(value, maximum);
    }
}
