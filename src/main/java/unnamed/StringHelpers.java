package unnamed;

/** TextOps under the name its callers use. */
public final class StringHelpers extends TextOps {
    private StringHelpers() {
    }
}
