/*
 * Encoder object for MessageType values that throws for every input. Loading the class runs a
 * static block that registers twelve descriptors for MessageType, with configs numbered 1 through
 * 12, all using EncodingStyle.DEFAULT. The registration happens once, when the class is first
 * initialized. The singleton INSTANCE is the intended entry point.
 */
package unnamed;

public final class BundleEncoder implements ObjectEncoder {
    public static final BundleEncoder INSTANCE = new BundleEncoder();

    static {
        // Each register call receives a descriptor built by describe from MessageType.class and
        // one ProtoEncoderConfig; only the number differs between the twelve calls.
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(1, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(2, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(3, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(4, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(5, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(6, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(7, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(8, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(9, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(10, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(11, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(12, EncodingStyle.DEFAULT)));
    }

    // Every value is rejected: null fails with a NullPointerException, anything else with a ClassCastException.
    @Override
    public final void encode(Object value, Object output) {
        if (value == null) {
            // The cast runs before the throw, so a null value with a non-EncodingContext output fails
            // with ClassCastException, not NullPointerException.
            EncodingContext encodingContext = (EncodingContext) output;
            // Throwing null raises a NullPointerException.
            throw null;
        }
        throw new ClassCastException();
    }
}
