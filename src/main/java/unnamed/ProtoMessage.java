package unnamed;

public final class ProtoMessage extends LiteMessageBase {
    private static final ProtoMessage DEFAULT_INSTANCE;

    private float bias;
    private String title = "";
    private int count;
    private int version;
    private float scale;

    @Override
    public final Object dispatch(int operation, LiteMessageBase arg) {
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
                return new MessageSchemaInfo(protoMessage, "", objects);
            }

            case 4:
                return new ProtoMessage();

            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);

            case 6:
                return ProtoMessage.DEFAULT_INSTANCE;

            default:
                return null;
        }
    }

    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        LiteMessageBase.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }
}
