package unnamed;

public final class EmptyMessage extends GeneratedMessage {
    private static final EmptyMessage DEFAULT_INSTANCE = new EmptyMessage();

    static {
        GeneratedMessage.registerDefaultInstance(EmptyMessage.class, DEFAULT_INSTANCE);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int method, GeneratedMessage argument) {
        int ordinal = method - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        return null;
                    }
                    return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
                }
                return new EmptyMessage();
            }
            return new RawMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
        }
        return (byte) 1;
    }
}
