package unnamed;

public final class ConfigEncoders implements FieldEncoder {
    public static final ConfigEncoders INSTANCE = new ConfigEncoders();

    static {
        EncoderRegistry2.build(EncoderRegistry2.withProperty(ProtoTag.class, new ProtoTagImpl(1, TagEncoding.DEFAULT)));
        EncoderRegistry2.build(EncoderRegistry2.withProperty(ProtoTag.class, new ProtoTagImpl(2, TagEncoding.DEFAULT)));
        EncoderRegistry2.build(EncoderRegistry2.withProperty(ProtoTag.class, new ProtoTagImpl(3, TagEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
