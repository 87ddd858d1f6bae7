package unnamed;

/** An event's payload bytes with their encoding. */
public final class EncodedPayload {
    public final Encoder encoding;
    public final byte[] bytes;

    public EncodedPayload(Encoder encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
