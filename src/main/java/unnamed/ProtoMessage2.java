package unnamed;

public final class ProtoMessage2 extends MessageBase implements MessageInterface {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private int flags;
    private String label_ = "";
    private int mode_ = 4369;

    static {
        ProtoMessage2 protoMessage2 = new ProtoMessage2();
        DEFAULT_INSTANCE = protoMessage2;
        MessageBase.registerDefaultInstance(ProtoMessage2.class, protoMessage2);
    }

    @Override // unnamed.MessageBase
    public final Object dispatch(int i, MessageBase messageBase) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = {"", "", ModeEnum.VERIFIER, ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage2();
            case 4:
                return new MessageBuilder(3, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
