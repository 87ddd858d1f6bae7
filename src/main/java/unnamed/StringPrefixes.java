package unnamed;

/** TextOps under the name its callers use. */
public final class StringPrefixes extends TextOps {
    private StringPrefixes() {
    }
}
