package unnamed;

public final class nb5 implements ObjectEncoder {
    public static final nb5 a;

    static {
        nb5 instance = new nb5();
        a = instance;
        Class<MessageType> clazz = MessageType.class;
        EncodingStyle intEncoding = EncodingStyle.DEFAULT;
        EncoderRegistry2.register(EncoderRegistry2.describe(clazz, new ProtoEncoderConfig(1, intEncoding)));
    }

    @Override
    public final void encode(Object obj, Object context) {
        if (obj == null) {
            EncodingContext encoderContext = (EncodingContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
