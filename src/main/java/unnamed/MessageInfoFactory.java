package unnamed;

/** A builder of GeneratedRecord that starts from its default instance. */
public final class MessageInfoFactory {
    public final GeneratedMessage defaultInstance;

    public MessageInfoFactory(GeneratedMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
