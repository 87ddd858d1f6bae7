package unnamed;

import java.util.List;

public final class nb4 extends GeneratedMessage {
    private static final nb4 zbb;
    private List zbd = EmptyValueList.INSTANCE;

    static {
        nb4 defaultInstance = new nb4();
        zbb = defaultInstance;
        GeneratedMessage.registerDefault(nb4.class, defaultInstance);
    }

    // Returns the initialization flag, message info, a new instance, a builder or the default instance by method index.
    @Override
    public final Object dynamicMethod(int method, GeneratedMessage argument) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(zbb, "", new Object[]{"", uu3.class});
            case 3:
                return new nb4();
            case 4:
                return new DefaultInstanceBuilder(zbb);
            case 5:
                return zbb;
            default:
                return null;
        }
    }
}
