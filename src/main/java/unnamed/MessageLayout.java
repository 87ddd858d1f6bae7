package unnamed;

/**
 * A message class's layout: its flags (bit 1 proto2 syntax, bit 2 the message-set wire format)
 * and default instance.
 */
public abstract class MessageLayout implements MessageTypeInfo {
    public final int flags;
    public final GeneratedMessage defaultInstance;

    public MessageLayout(int flags, GeneratedMessage defaultInstance) {
        this.flags = flags;
        this.defaultInstance = defaultInstance;
    }

    /** 1 for proto2, 2 for proto3. */
    public int syntax() {
        return (flags & 1) != 0 ? 1 : 2;
    }
}
