package unnamed;

public final class DefaultEncoderRegistrar implements ObjectEncoder {
    public static final DefaultEncoderRegistrar INSTANCE = new DefaultEncoderRegistrar();

    static {
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(1, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(2, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(3, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(4, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(5, EncodingStyle.DEFAULT)));
    }

    // No value can be encoded: a null value fails after the context cast, anything else is rejected.
    @Override
    public final void encode(Object value, Object output) {
        if (value == null) {
            EncodingContext context = (EncodingContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
