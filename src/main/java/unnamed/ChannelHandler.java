package unnamed;

/** Handles a message on a camera channel and replies through the given reply. */
public interface ChannelHandler {
    void onMessage(Object message, ChannelReply reply);
}
