package unnamed;

public final class ConfigEncoders implements ObjectEncoder {
    public static final ConfigEncoders INSTANCE = new ConfigEncoders();

    static {
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(1, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(2, EncodingStyle.DEFAULT)));
        FieldDescriptors.register(FieldDescriptors.describe(MessageType.class, new ProtoEncoderConfig(3, EncodingStyle.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncodingContext context = (EncodingContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
