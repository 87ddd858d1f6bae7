package unnamed;

/** An event: its payload, priority and extra facts. */
public final class EventPayload implements Event {
    public final Object payload;
    public final Priority priority;
    public final ExtraData extraData;

    public EventPayload(Object payload, Priority priority, ExtraData extraData) {
        this.payload = payload;
        this.priority = priority;
        this.extraData = extraData;
    }
}
