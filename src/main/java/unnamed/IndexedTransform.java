package unnamed;

import java.util.Locale;

/** A value transform chosen by `kind`; kind 23 writes a byte as two lower-case hex digits. */
public final class IndexedTransform implements ValueTransform {
    public final int kind;

    public IndexedTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 23:
                return String.format(Locale.ROOT, "%02x", (Byte) value);
            default:
                throw new IllegalStateException("Unknown transform kind " + kind);
        }
    }
}
