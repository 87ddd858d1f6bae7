package unnamed;

import java.nio.ByteBuffer;

// Carries encoded messages between the platform side and the Dart side, one handler per channel.
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply reply);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
