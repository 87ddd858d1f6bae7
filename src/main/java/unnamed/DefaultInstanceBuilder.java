package unnamed;

/** A builder that starts from a message's default instance. */
public final class DefaultInstanceBuilder {
    public final GeneratedMessage defaultInstance;

    public DefaultInstanceBuilder(GeneratedMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
