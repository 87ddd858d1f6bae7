package unnamed;

/** Labels with a meaning of their own in suffix lists. */
public final class SuffixLabels {
    public static final ByteSequence wildcard = new ByteSequence(new byte[]{'*'});

    private SuffixLabels() {
    }
}
