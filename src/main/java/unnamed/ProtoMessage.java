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

            case 3: {
                Object[] objects = new Object[5];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                objects[3] = "";
                objects[4] = "";

                ProtoMessage protoMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(protoMessage, "", objects);
            }

            case 4:
                return new ProtoMessage();

            case 5:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);

            case 6:
                return ProtoMessage.DEFAULT_INSTANCE;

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
