package unnamed;

/** TextOps under the name its callers use. */
public final class StringUtils extends TextOps {
    private StringUtils() {
    }
}
