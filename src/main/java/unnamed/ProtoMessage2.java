package unnamed;

public final class ProtoMessage2 extends GeneratedMessage {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private int flags;
    private String label_ = "";
    private int mode_ = 4369;

    static {
        ProtoMessage2 protoMessage2 = new ProtoMessage2();
        DEFAULT_INSTANCE = protoMessage2;
        GeneratedMessage.registerDefaultInstance(ProtoMessage2.class, protoMessage2);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage argument) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ModeEnum.VERIFIER, ""});
            case 3:
                return new ProtoMessage2();
            case 4:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
