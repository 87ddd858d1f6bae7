package unnamed;

/** Where the schema registry looks up layouts: kind 3 reads them from the generated messages. */
public final class SchemaSource implements MessageInfoLookup {
    public final int kind;
    public final Object lookup;

    public SchemaSource(int kind) {
        this.kind = kind;
        this.lookup = this;
    }

    @Override
    public boolean isSupported(Class type) {
        return GeneratedMessage.class.isAssignableFrom(type);
    }

    /** The layout that the class's default instance gives for method 3. */
    @Override
    public MessageLayout infoFor(Class type) {
        GeneratedMessage instance = GeneratedMessage.DEFAULT_INSTANCES.get(type);
        if (instance == null) {
            throw new IllegalArgumentException("Unsupported message type: " + type.getName());
        }
        return (MessageLayout) instance.dynamicMethod(3, null);
    }
}
