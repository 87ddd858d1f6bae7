package unnamed;

/** Builds a message: makeMutable gives the builder a new instance, buildPartial returns it. */
public abstract class MessageBuilder {
    public GeneratedMessage instance;

    public MessageBuilder(GeneratedMessage instance) {
        this.instance = instance;
    }

    public GeneratedMessage build() {
        return buildPartial();
    }

    public GeneratedMessage buildPartial() {
        return instance;
    }

    /** Method 4 of a message makes a new instance of its type. */
    public void makeMutable() {
        instance = (GeneratedMessage) instance.dynamicMethod(4, null);
    }
}
