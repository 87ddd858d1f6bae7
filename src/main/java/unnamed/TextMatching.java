package unnamed;

/** TextOps under the name its callers use. */
public final class TextMatching extends TextOps {
    private TextMatching() {
    }
}
