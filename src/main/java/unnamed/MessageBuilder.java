package unnamed;

/**
 * Builds a message: makeMutable gives the builder a new instance, buildPartial returns it, and
 * build returns it only when its isInitialized answer (method 1) is not 0.
 */
public abstract class MessageBuilder {
    public GeneratedMessage instance;

    public MessageBuilder(GeneratedMessage instance) {
        this.instance = instance;
    }

    public GeneratedMessage build() {
        GeneratedMessage message = buildPartial();
        if (Byte.valueOf((byte) 0).equals(message.dynamicMethod(1, null))) {
            throw new IllegalStateException("Message missing required fields");
        }
        return message;
    }

    public GeneratedMessage buildPartial() {
        return instance;
    }

    /** Method 4 of a message makes a new instance of its type. */
    public void makeMutable() {
        instance = (GeneratedMessage) instance.dynamicMethod(4, null);
    }
}
