/*
 * Holds an int range whose step sign picks the direction for both the emptiness test and the text
 * form.
 */
package unnamed;

/** An int range from `first` to `last` with a step. */
public final class IntBounds {
    public final int first;
    public final int last;
    public final int step;

    public IntBounds(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        // For first 5 and last 1, step 1 gives empty and step -1 does not.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public String toString() {
        // A negative step prints as its magnitude, so 5, 1, -2 gives "5 downTo 1 step 2".
        return step > 0 ? first + ".." + last + " step " + step : first + " downTo " + last + " step " + -step;
    }
}
