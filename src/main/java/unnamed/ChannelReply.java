package unnamed;

/** Sends a channel message's reply. */
public interface ChannelReply {
    void reply(Object reply);
}
