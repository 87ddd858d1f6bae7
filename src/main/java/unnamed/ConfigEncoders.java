package unnamed;

public final class ConfigEncoders implements ObjectEncoder {
    public static final ConfigEncoders INSTANCE = new ConfigEncoders();

    static {
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(1, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(2, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(3, EncodingStyle.DEFAULT)));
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
