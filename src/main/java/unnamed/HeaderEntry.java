package unnamed;

import java.nio.charset.StandardCharsets;

/** One HTTP/2 header; its size is the HPACK table size: name, value and 32 bytes of overhead. */
public final class HeaderEntry {
    public static final ByteSequence PSEUDO_PREFIX = bytes(":");
    /** The one pseudo header that may enter the dynamic table. */
    public static final ByteSequence EXCLUDED_NAME = bytes(":authority");

    public final ByteSequence name;
    public final ByteSequence value;
    public final int size;

    public HeaderEntry(ByteSequence name, ByteSequence value) {
        this.name = name;
        this.value = value;
        this.size = name.size() + 32 + value.size();
    }

    static ByteSequence bytes(String text) {
        return new ByteSequence(text.getBytes(StandardCharsets.UTF_8));
    }
}
