package unnamed;

/** The schema of a message in the message-set wire format. */
public final class MessageSetWireSchema implements WireSchema {
    public final UnknownFieldHandler unknownFields;
    public final GeneratedMessage defaultInstance;

    public MessageSetWireSchema(UnknownFieldHandler unknownFields, GeneratedMessage defaultInstance) {
        this.unknownFields = unknownFields;
        this.defaultInstance = defaultInstance;
    }
}
