/*
 * Plain value holder for one field's protobuf tag number and integer encoding style; the
 * MessageType accessors return both unchanged.
 */
package unnamed;

/** The protobuf properties of one field. */
public final class ProtoEncoderConfig implements MessageType {
    private final int tag;
    private final EncodingStyle intEncoding;

    public ProtoEncoderConfig(int tag, EncodingStyle intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public EncodingStyle intEncoding() {
        return intEncoding;
    }
}
