package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/*
 * The engine's two message ends. This object is the platform end: send reaches the handler the Dart
 * side set for the channel, and setMessageHandler serves calls from Dart. dartMessenger is the Dart
 * end, the other way round. A message to a channel with no handler gets a null reply.
 */
public final class FlutterEngineHolder implements BinaryMessenger {
    public final BinaryMessenger messenger = this;
    public final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    public final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    public final BinaryMessenger dartMessenger = new BinaryMessenger() {
        @Override
        public void send(String channel, ByteBuffer message, BinaryReply reply) {
            deliver(platformHandlers.get(channel), message, reply);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            register(dartHandlers, channel, handler);
        }
    };

    /** Starts a Dart callback in this engine: the callback gets the Dart end of the messenger. */
    public void runCallback(EngineSupport callback) {
        if (callback.information.entry != null) {
            callback.information.entry.accept(dartMessenger);
        }
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply reply) {
        deliver(dartHandlers.get(channel), message, reply);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        register(platformHandlers, channel, handler);
    }

    private static void deliver(BinaryMessageHandler handler, ByteBuffer message, BinaryReply reply) {
        BinaryReply answer = reply != null ? reply : r -> { };
        if (handler == null) {
            answer.reply(null);
        } else {
            handler.onMessage(message, answer);
        }
    }

    private static void register(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
