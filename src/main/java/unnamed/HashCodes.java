package unnamed;

/** Folds one more field into a running hash code. */
public final class HashCodes {
    private HashCodes() {
    }

    public static int accumulate(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
