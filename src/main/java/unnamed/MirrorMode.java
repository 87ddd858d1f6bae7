package unnamed;

public final class MirrorMode {
    public static String describe(int i) {
        return "MirrorMode(value=" + i + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MirrorMode && this.value == ((MirrorMode) obj).value) {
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

    public MirrorMode(int i) {
        this.value = i;
    }

    public final int value;
}
