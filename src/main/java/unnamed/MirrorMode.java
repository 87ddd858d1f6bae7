package unnamed;

public final class MirrorMode {
    public static String describe(int value) {
        return "MirrorMode(value=" + value + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof MirrorMode && this.value == ((MirrorMode) other).value) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return describe(this.value);
    }

    public MirrorMode(int value) {
        this.value = value;
    }

    public final int value;
}
