package unnamed;

/** TextOps under the name its callers use. */
public final class StringConcat extends TextOps {
    private StringConcat() {
    }
}
