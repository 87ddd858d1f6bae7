package unnamed;

/** The integers from first to last, step apart. */
public final class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
