/*
 * Registers a field descriptor for MessageType with tag 1 and default integer encoding when the
 * class is initialized, and offers one shared encoder instance.
 */
package unnamed;

public final class MessageTypeEncoder implements ObjectEncoder {
    public static final MessageTypeEncoder INSTANCE = new MessageTypeEncoder();

    static {
        // The static block runs once, on first use of the class, for example through INSTANCE.
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(1, EncodingStyle.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object output) {
        if (value == null) {
            EncodingContext context = (EncodingContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
