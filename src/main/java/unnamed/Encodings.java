package unnamed;

/** TextCharsets under the name its callers use. */
public final class Encodings extends TextCharsets {
    private Encodings() {
    }
}
