package unnamed;

public final class ConfigMessage extends ProtoMessageBase {
        private static final ConfigMessage DEFAULT_INSTANCE;
        private int bitField0;
        private byte memoizedIsInitialized;
        private float gain_;
        private int version_;
        private GeneratedMessage identifyingPacket_;

        public ConfigMessage() {
                this.memoizedIsInitialized = 2;
                this.gain_ = 0.0f;
                this.version_ = 2;
                this.identifyingPacket_ = null;
        }

        static {
                ConfigMessage defaultInstance = new ConfigMessage();
                DEFAULT_INSTANCE = defaultInstance;
                ProtoMessageBase.registerDefault(ConfigMessage.class, defaultInstance);
        }

        @Override
        public final Object dynamicMethod(int method, ProtoMessageBase generatedMessage) {
                switch (method - 1) {
                        case 0:
                                return memoizedIsInitialized;
                        case 2:
                                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ModeEnum.VERIFIER, "", ""});

                        case 3:
                                return new ConfigMessage();
                        case 4:
                                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
                        case 5:
                                return DEFAULT_INSTANCE;
                        default:
                                memoizedIsInitialized = generatedMessage == null ? (byte) 0 : (byte) 1;
                                return null;
                }
        }

    private int bitField;
    private float floatValue = 50.0f;
    private int intValue = 1;

    static {
        GeneratedMessage.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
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
                return new ConfigMessage();
            }
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }
}
