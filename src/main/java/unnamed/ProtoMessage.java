package unnamed;

public final class ProtoMessage extends GeneratedMessage {
    private static final ProtoMessage DEFAULT_INSTANCE;

    private float bias;
    private String title = "";
    private int count;
    private int version;
    private float scale;

    @Override
    public final Object dynamicMethod(int operation, GeneratedMessage arg) {
        switch (operation) {
            case 1:
                return (byte) 1;

            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});

            case 4:
                return new ProtoMessage();

            case 5:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);

            case 6:
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
    }

    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        GeneratedMessage.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }
}
