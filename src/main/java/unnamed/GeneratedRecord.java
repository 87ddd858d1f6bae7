package unnamed;

public final class GeneratedRecord extends GeneratedMessage {

    private static final GeneratedRecord DEFAULT_INSTANCE = new GeneratedRecord();
    private int presenceBits;
    private String firstValue = "";
    private String secondValue = "";

    static {
        GeneratedMessage.registerDefault(GeneratedRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage args) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new GeneratedRecord();
            case 4:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
