package unnamed;

public final class ConfigMessage extends GeneratedMessage {
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    private int bitField;
    private float floatValue = 50.0f;
    private int intValue = 1;

    static {
        GeneratedMessage.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i, GeneratedMessage d) {
        int ordinal = i - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        return null;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ConfigMessage();
            }
            Object[] objArr = {"", "", ""};
            ConfigMessage configMessage = DEFAULT_INSTANCE;
            return new RawMessageInfo(configMessage, "", objArr);
        }
        return (byte) 1;
    }
}
